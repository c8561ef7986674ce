package app.core.breaking;

/**
 * Told by a format engine how its open ended when the file may belong to another engine:
 * PptReader reports RESULT_NOT_MINE for a compound file that holds an encrypted OOXML package
 * instead of a PowerPoint 97-2003 document.
 */
public interface FallbackHandler {

    /** The file is not this engine's: another engine (or a password check) takes it. */
    int RESULT_NOT_MINE = 0;

    /**
     * This receives RESULT_NOT_MINE when the engine hands the file to another engine.
     */
    void onOpenResult(int result);
}
