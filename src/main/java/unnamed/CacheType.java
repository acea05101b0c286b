package unnamed;

/**
 * Kind of cached file; each kind has its own folder under the storage area.
 */
public enum CacheType {
    /** Text and JSON caches (about, rates, products). */
    Text,
    /** Downloaded application packages. */
    App,
    /** Downloaded images (icons, avatars). */
    Image
}
