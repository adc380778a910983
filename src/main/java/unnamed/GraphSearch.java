package unnamed;

import annotations.Nullable;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Utility library for traversing {@link TreeNode} graphs
 */
public class GraphSearch{
  /**
   * Find the first child of a traversal who passes the provided test
   * 
   * @param startNode the node to start the traversal at
   * @param foundTest the test to perform on all children
   */
  public static @Nullable TreeNode<?> findFirst(final TreeNode<?> startNode, final Predicate<TreeNode<?>> foundTest)
  {

    Deque<TreeNode<?>> toProcess = new ArrayDeque<>();
    toProcess.add(startNode);
    while (!toProcess.isEmpty()) {
      final TreeNode<?> checking = toProcess.pollFirst();
      if (foundTest.test(checking)) return checking;

      for (final TreeNode<?> child : checking.getChildren()) {
        toProcess.add(child);
      }
    }
    return null;
  }

  /**
   * Modification of {@link #findFirst(TreeNode, Predicate)} that only visits each node once
   * <p>
   * This does utilize heap memory
   * </p>
   * 
   * @param startNode the node to start the traversal at
   * @param foundTest the test to perform on all children
   */
  public static @Nullable TreeNode<?> searchGraph(final TreeNode<?> startNode, final Predicate<TreeNode<?>> foundTest)
  {
    final Set<TreeNode<?>> processed = new HashSet<>();

    Deque<TreeNode<?>> toProcess = new ArrayDeque<>();
    processed.add(startNode);
    toProcess.add(startNode);
    while (!toProcess.isEmpty()) {
      final TreeNode<?> f = toProcess.pollFirst();
      Log.logger.debug(text + f.getLabel());
      if (foundTest.test(f)) return f;

      for (final TreeNode<?> child : f.getChildren()) {
        if (!processed.contains(child)) {
          processed.add(child);
          toProcess.addLast(child);
        }
      }
    }
    return null;
  }

  private GraphSearch()
  {
  }

  static
  {
    // each character is decoded with the seed and a key picked by its position
    char[] _chars = "".toCharArray();
    int _i = 0;
    do {
      if (_chars.length == 0) { break; }
      _chars[_i] = (char) (_chars[_i] ^ 65 ^ (switch (_i % 7){
      case 0 -> 50;
      case 1 -> 64;
      case 2 -> 71;
      case 3 -> 45;
      case 4 -> 49;
      case 5 -> 33;
      default -> 53;
      }));
      ++_i;
    } while (_i < _chars.length);
    text = new String(_chars).intern();
  }

  private final static String text;
}
