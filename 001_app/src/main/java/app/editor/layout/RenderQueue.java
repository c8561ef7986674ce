/*
 * Holds pending run and paragraph updates for the editor, newest first, and applies them to the
 * document in batches. The queue methods wrap a caret position, runs and a paragraph into a
 * QueueItem stamped with the current sequence number, which advance raises; consecutive items
 * sharing a number form one batch. drain applies ready items from the front, while consumeNext
 * applies the front batch regardless of readiness. Both commit pending edits, add the edit counts
 * to the listener's context statistics, mark paragraphs ready, apply their next pending style and
 * fire follow-up callbacks. The peek methods read the same batch without removing it, and every
 * method touching the list locks the RenderQueue class, a lock shared by all instances.
 */
package app.editor.layout;

import app.docx.render.build.Run;
import app.layout.table.ContentElement;
import app.layout.table.TextParagraph;
import docx.model.FrameObject;
import app.layout.table.TxCellShape;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.doc.loader.DocumentApiImpl;
import app.doc.section.Limits;
import app.doc.section.DocxUnitUtils;

public class RenderQueue
{
    /**
     * Created lazily on the first enqueue and null until then; index 0 always holds the most
     * recently queued item.
     */
    private ArrayList<QueueItem> items;
    /**
     * Sequence number stamped on new items as their priority; items queued between two advance
     * calls share it.
     */
    private int nextSequence=0;
    private DocumentApiImpl listener;

    public RenderQueue(DocumentApiImpl listener)
    {
        this.listener=listener;
    }
    /**
     * Inserting at index 0 puts the newest item at the front, which is where every drain, consume
     * and peek starts.
     */
    private void enqueue(QueueItem item)
    {
        if (items==null) {
            items=new ArrayList<QueueItem>();
        }
        items.add(0,item);
    }
    public void queueCached(CaretPosition position, Run parser, TextParagraph prop)
    {
        // The item keeps the caller's position object itself instead of a copy, so changes made
        // through either are seen by both; a null position queues nothing.
        synchronized(RenderQueue.class) {
            if (position!=null) {
                QueueItem item = new QueueItem(position, parser, true, nextSequence, prop);
                enqueue(item);
            }
        }
    }
    public DocumentApiImpl getListener()
    {
        return listener;
    }
    public int drain()
    {
        synchronized(RenderQueue.class) {
            // The result is the smallest page number of the items applied, or Integer.MAX_VALUE if
            // none was.
            int limit=Integer.MAX_VALUE;
            if (items!=null && items.size()>0) {
                Iterator<QueueItem> iterator = items.iterator();
                QueueItem item;
                while(iterator.hasNext()) {
                    item = iterator.next();
                    // Draining stops at the first item not ready, and items behind it stay queued.
                    // For example, with a ready item on page 4, then a ready one on page 2 with no
                    // end page, then one not ready, the first two are removed and 2 is returned.
                    if (!item.ready) {
                        return limit;
                    }
                    iterator.remove();
                    if (item.position!=null) {
                        limit=item.clampLimit(limit);
                        // Only positions whose anchorIndex is not -1 are handed to the listener,
                        // and always as a copy.
                        if (item.position.anchorIndex != -1) {
                            if (listener != null) {
                                listener.setPosition(item.position.copy());
                            }
                        }
                    }
                    // prepareItems must run first because it commits each run's edits and fills
                    // the list of pending frames read next.
                    item.prepareItems();
                    List<int[]> changes=item.getPendingFrames();
                    // Each pending frame adds its character, word and byte changes to the document
                    // statistics.
                    for(int i=0; i<changes.size(); i++)
                    {
                        int[] ch = changes.get(i);
                        if (ch != null) {
                            listener.getContext().addCharCount(ch[Limits.FIELD_FIRST]);
                            listener.getContext().addWordCount(ch[Limits.FIELD_SECOND]);
                            listener.getContext().addByteCount(ch[Limits.FIELD_THIRD]);
                        }
                    }
                    // Each time an item is applied, its paragraph is marked ready and consumes one
                    // pending style from the front of styles3.
                    if (item.group!=null) {
                        item.group.setReady(true);
                        if (item.group.styles3.size()>0) {
                            item.group.setStyle(item.group.styles3.get(0));
                            item.group.styles3.remove(0);
                        }
                        item.notifyLoaded();
                    }
                    // A follow-up paragraph lends its level as the group's parent, gets its frame
                    // flushed, and triggers the callback set by attachCallback with that
                    // callback's tag and 0.
                    if (item.followUp!=null) {
                        if (item.group!=null) {
                            item.group.setParent(item.followUp.paragraphProperties.level);
                        }
                        FrameObject frame=item.followUp.getParagraphProperties().getFrame();
                        if (frame!=null) {
                            frame.flush();
                        }
                        if (item.listener!=null) {
                            item.listener.onEvent(item.tag, 0);
                        }
                    }
                }
            }
            return limit;
        }
    }
    public CaretPosition consumeNext()
    {
        synchronized (RenderQueue.class) {
            if (items!=null && items.size()>0) {
                QueueItem first = items.get(0);
                QueueItem next;
                if (first!=null) {
                    // The front item's sequence number defines the batch. Every item from the
                    // front sharing it, the front item included, is removed and applied without
                    // checking ready. The result is a copy of the last position found in the
                    // batch, or the front item's position if none has one.
                    int priority=first.priority;
                    CaretPosition position=first.position;
                    Iterator<QueueItem> iterator = items.iterator();
                    while(iterator.hasNext()) {
                        next=iterator.next();
                        // The walk ends at the first item of another batch or at a null entry,
                        // leaving both queued.
                        if(next==null || next.priority!=priority) {
                            return position;
                        }
                        iterator.remove();
                        if (next.position!=null) {
                            position = next.position.copy();
                        }
                        if (next.position!=null && next.position.anchorIndex != -1) {
                            if (listener != null) {
                                listener.setPosition(next.position.copy());
                            }
                        }
                        next.prepareItems();
                        List<int[]> changes=next.getPendingFrames();
                        for(int i=0; i<changes.size(); i++)
                        {
                            int[] ch = changes.get(i);
                            if (ch != null) {
                                listener.getContext().addCharCount(ch[Limits.FIELD_FIRST]);
                                listener.getContext().addWordCount(ch[Limits.FIELD_SECOND]);
                                listener.getContext().addByteCount(ch[Limits.FIELD_THIRD]);
                            }
                        }
                        if (next.group!=null) {
                            next.group.setReady(true);
                            // The style is applied only by items holding no runs; in the pair
                            // built by queueAllWithFollowUp this is the run-less item whose group
                            // is the original paragraph.
                            if (next.group.styles3.size()>0 && next.items==null) {
                                next.group.setStyle(next.group.styles3.get(0));
                                next.group.styles3.remove(0);
                            }
                            next.notifyLoaded();
                        }
                        if (next.followUp!=null) {
                            if (next.group!=null) {
                                next.group.setParent(next.followUp.paragraphProperties.level);
                            }
                            FrameObject frame=next.followUp.getParagraphProperties().getFrame();
                            if (frame!=null) {
                                frame.flush();
                            }
                            if (next.listener!=null) {
                                next.listener.onEvent(next.tag, 0);
                            }
                            // apply the follow-up's counts negated
                            int[] classes = DocxUnitUtils.countCharClasses(next.followUp.getSegmentText());
                            for (int i = 0; i < Limits.FIELD_COUNT; i++) {
                                classes[i] = -classes[i];
                            }
                            listener.getContext().addCharCount(classes[Limits.FIELD_FIRST]);
                            listener.getContext().addWordCount(classes[Limits.FIELD_SECOND]);
                            listener.getContext().addByteCount(classes[Limits.FIELD_THIRD]);
                        }
                    }
                    return position;
                }
            }
            return null;
        }
    }
    public void advance()
    {
        // Items queued after this call get a higher number, so they form a new batch separate from
        // everything queued earlier.
        nextSequence++;
    }
    public void setFirstReady(boolean ready)
    {
        synchronized (RenderQueue.class) {
            if (items!=null && items.size()>0) {
                // This is the newest item, because enqueue inserts at the front.
                items.get(0).ready=ready;
            }
        }
    }
    public void queue(CaretPosition position, Run parser, TextParagraph prop)
    {
        synchronized (RenderQueue.class) {
            if (position!=null) {
                QueueItem item = new QueueItem(position, parser, false, nextSequence, prop);
                enqueue(item);
            }
        }
    }
    /**
     * Computes drain's page limit without removing anything. With any set, it scans the whole
     * list; otherwise it scans only the front batch, and the first item of the next batch is still
     * folded in before returning. For example, with a batch on pages 5 and 3 followed by an item
     * on page 1, it returns 1. Hitting an item that is not ready returns the limit gathered so
     * far.
     */
    public int peekPriority(boolean any)
    {
        synchronized (RenderQueue.class) {
            int limit=Integer.MAX_VALUE;
            if (items!=null && items.size()>0) {
                int priority = items.get(0).priority;
                for(QueueItem item:items)
                {
                    if(any || item.priority==priority) {
                        if (!item.ready) {
                            return limit;
                        }
                        limit=item.clampLimit(limit);
                    }
                    else {
                        return item.clampLimit(limit);
                    }
                }
            }
            return limit;
        }
    }
    /**
     * An edit in a cell (layout) made a new paragraph (element) and the caret moves into it: the
     * new paragraph is queued, without runs yet, at a copy of the caret standing in it, so it is
     * marked ready when the queue drains.
     */
    public void moveFocus(CaretPosition caret, TxCellShape layout, ContentElement element)
    {
        TextParagraph paragraph = element.getParagraph();
        if (paragraph != null) {
            CaretPosition position = caret.copy();
            position.setContainer(layout.paragraphs, element);
            queue(position, null, paragraph);
        }
    }
    public void queueAll(CaretPosition position, ArrayList<Run> parser, TextParagraph prop)
    {
        // Same as queueAllWithFollowUp with no follow-up paragraph, so no callback can be attached
        // and no counts are subtracted.
        queueAllWithFollowUp(position,parser,prop,null);
    }
    public void queueAllWithFollowUp(CaretPosition position, ArrayList<Run> parser, TextParagraph prop, TextParagraph defaults)
    {
        synchronized (RenderQueue.class) {
            if (position!=null) {
                QueueItem item;
                // with pending styles the runs go into a second item with a fresh sink
                if (prop!=null && prop.styles3.size()>0 && parser!=null && parser.size() > 0) {
                    // The first item gets no runs and keeps prop as its group. enqueue then puts
                    // the run-carrying item ahead of it, and both share the caller's position
                    // object and sequence number, so consumeNext takes them in one pass.
                    item = new QueueItem(position, (ArrayList<Run>)null, true, nextSequence, prop);
                    item.followUp = defaults;
                    enqueue(item);
                    // The wrapper is built from prop's context and paragraph properties, so the
                    // runs are attached to a separate paragraph instead of prop.
                    TextParagraph wrapper = new TextParagraph(prop.getContext(), prop.paragraphProperties, true);
                    item = new QueueItem(position, parser, true, nextSequence, wrapper);
                    item.followUp = defaults;
                    enqueue(item);
                }
                else {
                    item = new QueueItem(position, parser, true, nextSequence, prop);
                    item.followUp = defaults;
                    enqueue(item);
                }
            }
        }
    }
    public void clear()
    {
        // Queued items are dropped without being applied, so their edits, counts and callbacks
        // never happen.
        synchronized (RenderQueue.class) {
            if (items!=null && items.size()>0) {
                items.clear();
            }
        }
    }
    public void attachCallback(CaretPosition position, ResultCallback listener, Object tag)
    {
        synchronized (RenderQueue.class) {
            if (position!=null && items!=null && items.size()>0) {
                QueueItem first = items.get(0);
                // The callback is attached only to the front item, and only if it has a follow-up
                // and no tag yet; otherwise the call does nothing. The position is checked only
                // for null.
                if (first.followUp!=null && first.tag==null) {
                    first.tag = tag;
                    first.listener = listener;
                }
            }
        }
    }
    /**
     * Returns, without removing anything, a copy of the last position in the front batch, or in
     * the whole list when any is set; it returns null when the list is empty.
     */
    public CaretPosition peekPosition(boolean any)
    {
        synchronized (RenderQueue.class) {
            if (items!=null && items.size()>0) {
                QueueItem first = items.get(0);
                if (first!=null) {
                    int priority=first.priority;
                    CaretPosition position=first.position;
                    for(QueueItem item:items)
                    {
                        if(any || item.priority==priority) {
                            if (item.position!=null) {
                                position = item.position.copy();
                            }
                        }
                        else {
                            return position;
                        }
                    }
                    return position;
                }
            }
            return null;
        }
    }
    public boolean isFirstReady()
    {
        synchronized (RenderQueue.class) {
            if (items!=null && items.size()>0) {
                return items.get(0).ready;
            }
        }
        // An empty or never-used queue reports false.
        return false;
    }
    /**
     * One queued unit: the runs to commit, the caret position, the sequence number used as
     * priority, the paragraph to mark ready, and an optional follow-up paragraph with its callback
     * and tag.
     */
    public static class QueueItem
    {
        public List<Run> items;
        public CaretPosition position;
        public int priority=0;
        public boolean ready=true;
        public TextParagraph group;
        public TextParagraph followUp;
        public ResultCallback listener;
        public Object tag;
        private List<int[]> pendingFrames=new ArrayList<int[]>();
        /**
         * A bullet is applied to the group for each run whose edit session holds edits; a null
         * group or run is skipped.
         */
        public void notifyLoaded()
        {
            if (items!=null) {
                for (Run parser : items) {
                    if (group != null && parser != null && parser.getEditSession().hasEdits()) {
                        group.applyBullet(parser,true);
                    }
                }
            }
        }
        /**
         * Each run's edit session is committed and its indices are pushed onto the front of
         * pendingFrames, so the frames come out in reverse run order. Each call adds more, and
         * null runs are skipped.
         */
        public void prepareItems()
        {
            if (items!=null) {
                for (Run parser : items) {
                    if (parser != null) {
                        parser.getEditSession().applyEdit();
                        int[] pendingChanges=parser.getEditSession().getIndices();
                        pendingFrames.add(0,pendingChanges);
                    }
                }
            }
        }
        public List<int[]> getPendingFrames()
        {
            return pendingFrames;
        }
        /**
         * With steal, the caller's position object is stored as is; otherwise a copy is made
         * through the CaretPosition copy constructor.
         */
        private QueueItem(CaretPosition position, boolean steal, int priority, TextParagraph prop)
        {
            if (steal) {
                this.position = position;
            }
            else {
                this.position = new CaretPosition(position);
            }
            this.priority=priority;
            this.group=prop;
        }
        // smallest of the limit, the page number and a non-negative end page
        private int clampLimit(int limit)
        {
            if (position==null) {
                return limit;
            }
            limit = Math.min(limit, position.pageNumber);
            int endPage = position.endPageNumber;
            // For example, with a limit of Integer.MAX_VALUE and page 4, an end page of -1 gives 4
            // and an end page of 2 gives 2.
            if (endPage>=0) {
                limit = Math.min(limit, endPage);
            }
            return limit;
        }
        private QueueItem(CaretPosition position, Run parser, boolean steal, int priority, TextParagraph prop)
        {
            this(position,steal,priority,prop);
            // The list always has exactly one element, even for a null run, which prepareItems and
            // notifyLoaded then skip.
            this.items = new ArrayList<Run>();
            this.items.add(parser);
        }
        private QueueItem(CaretPosition position, ArrayList<Run> parser, boolean steal, int priority, TextParagraph prop)
        {
            this(position,steal,priority,prop);
            // items stays null for a null or empty list, which is what lets consumeNext tell a
            // style-only item apart.
            if (parser!=null && parser.size()>0) {
                this.items=new ArrayList<Run>();
                this.items.addAll(parser);
            }
        }
    }
}
