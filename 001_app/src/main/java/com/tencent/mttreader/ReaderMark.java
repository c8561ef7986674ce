/*
 * Represents a note or highlight in the reader, with two kinds of data. The identity and text
 * fields are exposed through the note interfaces and travel through a Parcel. The start/end
 * HitResults and bounds form an on-screen selection range used for hit testing and ordering. Only
 * the identity fields are parcelled, so the receiving side rebuilds the range and bounds with
 * defaults. start, end and bounds are owned objects that the setters change in place, so they must
 * exist before setStart, setEnd or setBounds is called.
 */
package com.tencent.mttreader;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mtt.external.reader.IReaderHotNotePoint;
import com.tencent.mtt.external.reader.IReaderNote;

public class ReaderMark implements IReaderNote, IReaderHotNotePoint {
    private String noteId;
    private int position;
    private byte type;
    private Rect bounds;
    private HitResult start;
    private HitResult end;
    private int index;
    private int count;
    private int length;
    private String text;

    public String getNoteId() {
        return noteId;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public String getId() {
        return noteId;
    }

    @Override
    public int getLength() {
        return this.length;
    }

    @Override
    public int getState() {
        // State is always -1; writeToParcel still writes it to keep the layout, and
        // createFromParcel skips it.
        return -1;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ReaderMark> CREATOR = new Parcelable.Creator<ReaderMark>() {
        public ReaderMark createFromParcel(Parcel in) {
            // The no-arg constructor leaves start, end and bounds null, so they are created here
            // with the same defaults as the full constructor.
            ReaderMark m = new ReaderMark();
            m.start = new HitResult(-1, -1, -1, -1);
            m.end = new HitResult(-1, -1, -1, -1);
            m.bounds = new Rect();
            m.noteId = in.readString();
            m.position = in.readInt();
            m.index = in.readInt();
            m.length = in.readInt();
            // type travels as an int and is narrowed back to a byte.
            m.type = (byte) in.readInt();
            in.readInt(); // 跳过state
            m.text = in.readString();
            return m;
        }

        public ReaderMark[] newArray(int size) {
            return new ReaderMark[size];
        }
    };

    /**
     * The write order must match the read order in createFromParcel field by field. count, the
     * range and bounds are not written.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(getId());
        out.writeInt(getPosition());
        out.writeInt(getIndex());
        out.writeInt(getLength());
        out.writeInt(getType());
        out.writeInt(getState());
        out.writeString(getText());
    }

    public Rect getBounds() {
        return bounds;
    }

    /**
     * Copies into the existing start object instead of keeping s, so later changes to s do not
     * affect this mark.
     */
    public void setStart(HitResult s) {
        start.copyFrom(s);
    }

    public void setEnd(HitResult e) {
        end.copyFrom(e);
    }

    @Override
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int getPosition() {
        return position;
    }

    public void setType(byte type) {
        this.type = type;
    }

    /**
     * Mutates the owned Rect in place, so a Rect returned earlier by getBounds sees the new
     * values.
     */
    public void setBounds(int left, int top, int right, int bottom) {
        this.bounds.set(left, top, right, bottom);
    }

    @Override
    public int getIndex() {
        return index;
    }

    /**
     * Requires start strictly before end, so an empty range where start equals end is not valid.
     */
    public boolean isRangeValid() {
        return start.isValid() && end.isValid() && start.isBefore(end);
    }

    public HitResult getEnd() {
        return end;
    }

    public HitResult getStart() {
        return start;
    }

    public ReaderMark() {
    }

    /**
     * This constructor copies s and e and creates empty bounds.
     */
    public ReaderMark(HitResult s, HitResult e, byte type) {
        this.type = type;
        this.start = new HitResult(s);
        this.end = new HitResult(e);
        this.bounds = new Rect();
    }

    /**
     * start and end begin as HitResult(-1, -1, -1, -1) and are filled in later through setStart
     * and setEnd.
     */
    public ReaderMark(String noteId, int position, int index, int length, byte type, String text,  int count) {
        this.noteId = noteId;
        this.position = position;
        this.index = index;
        this.length = length;
        this.type = type;
        this.text = text;
        this.count = count;

        start = new HitResult(-1, -1, -1, -1);
        end = new HitResult(-1, -1, -1, -1);

        bounds = new Rect();
    }

    /**
     * This is an ordering test: it is true when this mark starts before dr, or both start at the
     * same point and this one ends first. For example, with shared start A and ends B before C,
     * [A,B] against [A,C] gives true, and the swapped call gives false.
     */
    public boolean overlapsWith(ReaderMark dr) {
        return start.isBefore(dr.start) || (start.equals(dr.start) && end.isBefore(dr.end));
    }

    /**
     * The range is half-open: a hit equal to start is covered, and a hit equal to end is not.
     */
    public boolean covers(HitResult hr) {
        return start.isValid() && end.isValid() && hr.isValid() && start.isBeforeOrSame(hr) && hr.isBefore(end);
    }
}
