package unnamed;

/**
 * Array helpers for the image loaders.
 */
public final class ResourceLoader {

    /**
     * Returns a copy of the array with extra more slots at the end, each 0.
     */
    public static final int[] grow(int[] array, int extra) {
        int[] grown = new int[array.length + extra];
        System.arraycopy(array, 0, grown, 0, array.length);
        return grown;
    }
}
