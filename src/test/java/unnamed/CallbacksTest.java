/*
 * Covers four small helpers: a listener registry that runs only listeners still registered, a
 * graph search that finds the match nearest the root and ends on a cycle, a method signature keyed
 * by class name, method name and parameter types, and a function wrapper that returns null when
 * its factory throws.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class CallbacksTest {

    @Test
    void registryRunsItsCurrentListeners() {
        AtomicInteger calls = new AtomicInteger();
        Runnable one = calls::incrementAndGet;
        Runnable ten = () -> calls.addAndGet(10);
        ListenerRegistry registry = new ListenerRegistry();
        registry.addListener(one);
        registry.addListener(ten);
        // one is removed, so only ten runs and the count is 10, not 11.
        registry.removeListener(one);
        registry.notifyListeners();
        assertEquals(10, calls.get());
    }

    @Test
    void graphSearchFindsTheFirstMatchBreadthFirst() {
        TreeNode<String> root = new TreeNode<>("root", null);
        TreeNode<String> a = new TreeNode<>("a", null);
        TreeNode<String> deep = new TreeNode<>("match-deep", null);
        TreeNode<String> near = new TreeNode<>("match-near", null);
        root.getChildren().add(a);
        // near is a direct child of root while deep sits under a; breadth first reaches near first
        // even though a was added before it.
        root.getChildren().add(near);
        a.getChildren().add(deep);
        assertSame(near, GraphSearch.findFirst(root, n -> n.getLabel().startsWith("match")));
        // Adding root under deep makes a cycle; searchGraph still ends, and with no match it
        // returns null.
        deep.getChildren().add(root);
        assertSame(near, GraphSearch.searchGraph(root, n -> n.getLabel().startsWith("match")));
        assertNull(GraphSearch.searchGraph(root, n -> false));
    }

    @Test
    void methodSignatureIsAKeyOfClassNameAndParameters() throws Exception {
        MethodSignature sig = new MethodSignature(String.class, "substring", false, new Class<?>[] {int.class, int.class});
        // Built from the class name string instead of the Class, yet it counts as the same
        // signature and has the same hash.
        MethodSignature same = new MethodSignature("java.lang.String", "substring", false, new Class<?>[] {int.class, int.class});
        MethodSignature other = new MethodSignature(String.class, "substring", false, new Class<?>[] {int.class});
        assertTrue(sig.sameAs(same) && sig.matches(same.getSignature()));
        assertEquals(sig.hashCode(), same.hashCode());
        assertFalse(sig.sameAs(other));
        // acquire marks the signature in use and adds it to PropertyLookup's static set.
        sig.acquire();
        assertTrue(sig.inUse && PropertyLookup.acquiredSignatures.contains(sig));
    }

    @Test
    void safeFunctionReturnsNullWhenTheFactoryFails() {
        // A proxy Item whose every method returns null.
        Item item = (Item) Proxy.newProxyInstance(Item.class.getClassLoader(), new Class<?>[] {Item.class}, (p, m, a) -> null);
        assertSame(item, new SafeFunction(0, "ok", (owner, type) -> item).apply(null, new EventType()));
        // The factory throws; apply returns null instead of passing the exception on.
        assertNull(new SafeFunction(1, "broken", (owner, type) -> {
            throw new IllegalStateException("broken");
        }).apply(null, null));
    }
}
