package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ContextMenuProviderTest {

    @Test
    void itemModelGivesEachContainerAMenuThatTogglesItsClashMode() {
        Document3 box = new Document3("Box");
        ObfuscationOptions options = new ObfuscationOptions(box);
        ItemModel model = new ItemModel(List.of(options));

        ContextMenuProvider provider = model.findEntry(box);
        assertSame(options, provider.getTarget());
        assertEquals("Box", provider.evaluate("name"));
        assertEquals(1, model.buildTree().getChildCount());

        List<MenuEntry> menu = provider.buildMenuItems(new ActionContext(null, box, 0, 0));
        assertEquals(2, menu.size());
        ((ActionMenuItem) menu.get(0)).run();
        assertEquals(ClashMode.NONE, options.getMode());
        // The provider compares equal to its own options object, but not to options for another
        // document.
        assertTrue(provider.equals(options));
        assertFalse(provider.equals(new ObfuscationOptions(new Document3("Lid"))));

        // Built from a map and an account rather than a document, these options have no target.
        ObfuscationOptions unfound = new ObfuscationOptions(Map.of("output", "x"), new Account2());
        assertNull(unfound.getTarget());
        assertEquals(2, new ContextMenuProvider(model, unfound).buildMenuItems(new ActionContext(null, null, 0, 0)).size());

        model.onRemoved(new ModelEvent(List.of(options)));
        assertNull(model.findEntry(box));
    }
}
