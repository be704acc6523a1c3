// Stand-in for Realm's io.realm.OrderedCollectionChangeSet (in-memory Realm stand-in, see io.realm.Realm).
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Differences between two states of an ordered collection: deletions index the old state,
 * insertions and changes the new one. A move shows as a deletion plus an insertion.
 */
public class OrderedCollectionChangeSet {

    public static class Range {
        public final int startIndex;
        public final int length;

        Range(int startIndex, int length) {
            this.startIndex = startIndex;
            this.length = length;
        }
    }

    private final int[] deletions, insertions, changes;

    private OrderedCollectionChangeSet(int[] deletions, int[] insertions, int[] changes) {
        this.deletions = deletions;
        this.insertions = insertions;
        this.changes = changes;
    }

    public int[] getDeletions() {
        return deletions;
    }

    public int[] getInsertions() {
        return insertions;
    }

    public int[] getChanges() {
        return changes;
    }

    public Range[] getDeletionRanges() {
        return ranges(deletions);
    }

    public Range[] getInsertionRanges() {
        return ranges(insertions);
    }

    public Range[] getChangeRanges() {
        return ranges(changes);
    }

    private static Range[] ranges(int[] indices) {
        List<Range> ranges = new ArrayList<>();
        for (int i = 0; i < indices.length; i++) {
            int start = i;
            while (i + 1 < indices.length && indices[i + 1] == indices[i] + 1) i++;
            ranges.add(new Range(indices[start], i - start + 1));
        }
        return ranges.toArray(new Range[0]);
    }

    /**
     * Compares the elements by identity along their longest common subsequence; an element kept
     * in both states counts as changed when it is in modified. Null when nothing differs.
     */
    static OrderedCollectionChangeSet diff(List<?> before, List<?> after, Set<Object> modified) {
        int n = before.size(), m = after.size();
        int[][] common = new int[n + 1][m + 1];
        for (int i = n - 1; i >= 0; i--) {
            for (int j = m - 1; j >= 0; j--) {
                common[i][j] = before.get(i) == after.get(j)
                        ? common[i + 1][j + 1] + 1 : Math.max(common[i + 1][j], common[i][j + 1]);
            }
        }
        List<Integer> deleted = new ArrayList<>(), inserted = new ArrayList<>(), changed = new ArrayList<>();
        int i = 0, j = 0;
        while (i < n || j < m) {
            if (i < n && j < m && before.get(i) == after.get(j)) {
                if (modified.contains(after.get(j))) changed.add(j);
                i++;
                j++;
            } else if (j < m && (i == n || common[i][j + 1] >= common[i + 1][j])) {
                inserted.add(j++);
            } else {
                deleted.add(i++);
            }
        }
        if (deleted.isEmpty() && inserted.isEmpty() && changed.isEmpty()) return null;
        return new OrderedCollectionChangeSet(toArray(deleted), toArray(inserted), toArray(changed));
    }

    private static int[] toArray(List<Integer> list) {
        return list.stream().mapToInt(Integer::intValue).toArray();
    }
}
