package a.f.u.a.p;

/**
 * The metafile reader a device context draws for.
 */
public interface ReaderImplementor {
}
