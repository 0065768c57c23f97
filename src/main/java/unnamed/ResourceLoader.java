package unnamed;

/**
 * Array helpers for the image loaders.
 */
public final class ResourceLoader {

    /**
     * Returns a copy of the array with extra more slots at the end, each 0.
     */
    public static final int[] grow(int[] iArr, int extra) {
        int[] grown = new int[iArr.length + extra];
        System.arraycopy(iArr, 0, grown, 0, iArr.length);
        return grown;
    }
}
