// Stand-in for the OFD viewer library's listener (work.touchfish.ofdlib, served by no registry): what an OFDView reports.
package work.touchfish.ofdlib;

public interface OFDListener {

    /** 1 while the user drags the pages, 0 when the drag ends. */
    void onScrollStateChanged(int state);

    /** currentPage is zero-based. */
    void onPageChanged(int currentPage, int totalPages);

    /** 0 when the document was read and laid out, else an error code. */
    void onRenderFinish(int errorCode);

    void onItemClicked(int button);

    void onScaleBegin(float scale);

    void onScaleEnd(float scale);
}
