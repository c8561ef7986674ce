/*
 * Collects the runs of an open complex field, matches a TYPE_CHAR field character back to its
 * TYPE_BEGIN run, and hands the runs between them to a FieldRenderer. Callers open a field with
 * setBeginRun, feed runs through addRun or addField, then call processField with TYPE_CHAR.
 * Matching writes flag bits into each field character's offset. Rendering reads those bits to
 * decide visibility and to recurse into inner fields. A committed field's runs are removed from
 * the list and beginRun is cleared.
 */
package app.layout.table;

import android.text.TextUtils;

import breaking.DocumentContext;
import app.text.layout.FieldKind;
import app.docx.render.build.FieldCharRun;
import app.docx.render.build.Run;

import java.util.ArrayList;

public class FieldCollector {
  public static final int BIT_ONE=1;
  public static final int BIT_TWO=2;
  public static final int BIT_FOUR=4;
  public static final int BIT_EIGHT=8;
  public static final int BIT_FOUR_2 = 4;
  public static final int BIT_TEN = 10;

  public static final int TYPE_NONE=0;
  public static final int TYPE_BEGIN=BIT_ONE;
  public static final int TYPE_SEPARATE=BIT_TWO;
  /**
   * TYPE_END shares the value 4 with BIT_FOUR, the bit balanceFlags sets on a begin run that is
   * not at index 0.
   */
  public static final int TYPE_END=BIT_FOUR_2;
  public static final int TYPE_CHAR=BIT_EIGHT;
  public static final int TYPE_ROW = 16;
  public static final int TYPE_BLOCK = 32;
  // field character types in nesting order; the last one closes a field
  private int[] BIT_MASKS={BIT_ONE,BIT_TWO,BIT_FOUR,BIT_EIGHT};
  public int defaultSize = 22;
  public String label = null;
  private String[] EQUATION_PREFIXES = new String[]{"eq"};
  // Private variables
  private FieldCharRun beginRun=null;
  /**
   * Runs collected since the field opened, in order; the matching and rendering passes work on
   * indices into this list.
   */
  private ArrayList<Run> runs=new ArrayList<Run>();

  /**
   * Checks are case-sensitive except the two whole-string ones, and && binds tighter than ||.
   * "PAGE \* MERGEFORMAT" gives PAGE. "NUMPAGES \* MERGEFORMAT" fails the first test and gives
   * NUMPAGES. "PAGE \* Arabic" stays NONE, and a null run gives NONE.
   */
  private FieldKind classifyField(FieldCharRun fld) {
    FieldKind kind = FieldKind.NONE;
    if (fld != null) {
      String fldString = fld.getInstruction();

      fldString = fldString.trim();

      if (fldString.equalsIgnoreCase("PAGE")||
          fldString.contains("PAGE")&&!fldString.contains("NUMPAGES")&&fldString.contains("MERGEFORMAT")) {
        kind = FieldKind.PAGE;
      } else {
        if (fldString.equalsIgnoreCase("NUMPAGEs")||
            fldString.contains("NUMPAGES")&&fldString.contains("MERGEFORMAT")) {
          kind = FieldKind.NUMPAGES;
        }
      }
    }

    return kind;
  }

  public boolean isOpen() {
    return beginRun != null;
  }

  public void setBeginRun(FieldCharRun f_c_bg) {
    beginRun = f_c_bg;
  }

  /**
   * Runs are dropped while no field is open; addField adds regardless.
   */
  public void addRun(Run rn) {
    if(beginRun!=null) {
      runs.add(rn);
    }
  }

  public boolean isBeginPending() {
    return beginRun != null
        && beginRun.getState() == TYPE_BEGIN;
  }

  public void addField(FieldCharRun fcr) {
    runs.add(fcr);
  }

  //return false when the field is aborted
  public boolean processField(int type, ParagraphNode node, DocumentContext context) {
    boolean result=false;
    if(type==FieldCollector.TYPE_CHAR) {
      // Searches back from the last collected run for a TYPE_BEGIN run; nothing is found unless
      // beginRun is in state TYPE_CHAR.
      int beginIndex=balanceFlags(beginRun,runs.size()-1,1);
      if (beginIndex==-1) return false;
      FieldCharRun begin= (FieldCharRun) runs.get(beginIndex);
      // Bit 1 is always set on a found begin, and bit 4 only when that begin sits after index 0.
      // So only a begin at index 0 renders here; a later begin carries bit 4, which renderRange
      // uses to recurse into it.
      if((begin.offset&1)==1 && BIT_FOUR!=(begin.offset&BIT_FOUR)) {
        int end=runs.size()-1;
        result = renderRange(beginIndex, end, true, true, node, context);
      }
    }
    return result;
  }

  private boolean renderRange(int begin, int end, boolean instruction, boolean commit, ParagraphNode node, DocumentContext context) {
    if(begin==-1 || end==-1) {
      return false;
    }
    FieldCharRun beginp = (FieldCharRun) runs.get(begin);
    FieldCharRun endp = (FieldCharRun) runs.get(end);
    // Instruction text can show only when the begin run carries the balanced flag, bit 2.
    instruction&=(2==(beginp.offset&2));
    boolean showResult=false;

    ArrayList<Run> gather = new ArrayList<Run>();
    String instructionText="";
    int type = -1;
    FieldCharRun fldInstruction = null;
    Run prevRun = null;
    int prevSymbol = 0;
    Run rn = null;
    int i = begin + 1;
    while(i<=end) {
      FieldCharRun fcr;
      rn = runs.get(i);
      if (rn instanceof FieldCharRun) {
        fcr = (FieldCharRun) rn;
      } else {
        fcr = null;
      }
      // A begin flagged with bit 4 is an inner field. It is rendered up to its next TYPE_CHAR
      // without removing runs, and the loop resumes after that character. With no TYPE_CHAR after
      // it, the recursion returns false and the begin is handled as an ordinary field character.
      if (fcr != null && fcr.getState() == TYPE_BEGIN && BIT_FOUR == (fcr.offset & BIT_FOUR)) {
        type = findNextOfType(i, end, TYPE_CHAR);
        if (renderRange(i, type, showResult, false, node, context)) {
          i = type + 1;
          continue;
        }
      }
      if (fcr != null) {
        switch (fcr.getState()) {
          case 4:
            // The result part shows once an inner field has been met or the run just before was a
            // field character.
            showResult = (type == -1 && prevSymbol == 0) ? false : true;
            break;
          case 2:
            if (fldInstruction == null) {
              String instr = fcr.getInstruction();

              // Only the first instruction run decides; an eq prefix turns on both the instruction
              // and the result.
              if(startsWithEquation(instr)) {
                fldInstruction = fcr;
                showResult = true;
                instruction = true;
              }
              else {
                fldInstruction = fcr;
              }
            }

            gather.add(rn);
            instructionText += fcr.getInstruction();
            break;
          default:
            break;
        }
        prevSymbol = fcr.getState();
      } else {
        gather.add(rn);
        // Bitwise & on booleans: the run is shown only when both flags are on.
        rn.hidden = !(instruction & showResult);
        FieldKind fi = classifyField(fldInstruction);
        rn.fieldKind = fi;
        rn.inField = true;
        rn.visible2=false;
        rn.marker = endp.marker;
        if (!rn.hidden) {
          prevRun = rn;
        }
        prevSymbol = 0;
      }

      i++;
    }

    FieldRenderer f = FieldRenderer.forInstruction(instructionText, fldInstruction);
    if (f != null) {
      f.render(context, node, gather);
    }
    // Committing links every field character in the range to the last visible run, or to the
    // instruction run when none was visible. It then removes begin through end inclusive; e.g.
    // begin 0 and end 5 remove at index 0 six times as the list shifts.
    if (commit) {
      if (prevRun == null && fldInstruction != null && !fldInstruction.hidden) {
        prevRun = fldInstruction;
      }
      int k = begin + 1;
      while (prevRun != null) {
        if (end < k) {
          break;
        }
        rn = runs.get(k);
        if (rn instanceof FieldCharRun) {
          ((FieldCharRun)rn).parent = prevRun;
        }
        k++;
      }
      int len = 0;

      while(len <= end-begin) {
        runs.remove(begin);
        len++;
      }
      beginRun = null;
    }
    return true;
  }

  private boolean startsWithEquation(String instructionStart) {

    if(TextUtils.isEmpty(instructionStart)) {
      return false;
    }
    // A prefix match after trimming and lowercasing, so " EQ \f(1,2)" matches.
    instructionStart = instructionStart.trim().toLowerCase();
    boolean result = false;
    for (String equationPrefix : EQUATION_PREFIXES) {
      if (instructionStart.startsWith(equationPrefix)) {
        result = true;
      }
    }

    return result;
  }

  /**
   * Returns the nearest index below index whose run has the bit set in offset, or -1.
   */
  private int findPreviousFlagged(int index, int bit) {
    int result=-1;
    for (int j = index - 1; j >= 0; j--) {
      Run r =runs.get(j);
      if (r instanceof FieldCharRun) {
        FieldCharRun fcr = (FieldCharRun) r;
        if (bit == (fcr.offset & bit)) {
          result = j;
          break;
        }
      }
    }


    return result;
  }

  /**
   * Scans index through limit inclusive; gives -1 when no run has that state.
   */
  private int findNextOfType(int index, int limit, int type) {
    int result=-1;
    for (int j = index; j <= limit; j++) {
      Run r =
          runs.get(j);
      if (r instanceof FieldCharRun) {
        FieldCharRun fcr = (FieldCharRun) r;
        if (type == fcr.getState()) {
          result = j;
          break;
        }
      }
    }

    return result;
  }

  // walks back from the closing character to the matching one of the given type and flags both ends
  private int balanceFlags(FieldCharRun fldnav, int start, int instruction) {
    int bit_mask = BIT_MASKS[BIT_MASKS.length-1];
    int min = -1;
    if(fldnav.getState() == bit_mask) {
      int bits = 0;
      int mask = BIT_MASKS.length-1;
      boolean balanced=true;
      boolean ignoredContent = false;
      boolean rowIncl = false;
      boolean emptyRef = false;
      FieldCharRun last = null;
      min=-1;
      for(int i=start; i>=0; i--) {
        Run r1 = runs.get(i);
        if (r1 instanceof FieldCharRun) {
          last = (FieldCharRun) r1;
          // An already flagged closing character belongs to an inner field. The walk jumps to the
          // previous bit-4 begin, and the loop's decrement steps past it.
          if (8 == last.getState() && last.offset!=0) {
            i = this.findPreviousFlagged(i, 4);
          } else {
            if (BIT_FOUR_2 == last.getState()) {
              rowIncl = true;
            } else {
              if (2 == last.getState()) {
                emptyRef = true;
              }
            }
            // Expected states come from BIT_MASKS back to front, advancing only when the state
            // changes. Going back through 8, 4, 2, 1 stays balanced, while 8, 2, 1 expects 4 where
            // 2 stands and is unbalanced.
            if (0<=mask) {
              if (bits != ((FieldCharRun) last).getState()) {
                bits = BIT_MASKS[mask--];
              }
              balanced &= (bits == ((FieldCharRun) last).getState());
            }
            if(last.getState()==instruction) {
              min=i;
              break;
            }
          }
        } else {
          ignoredContent=true;
        }
      }
      // Flags go on the begin run found: 8 when no end-state run was seen, 16 when no plain run
      // was, 32 when no separate-state run was, and 2 on both ends when balanced.
      if(min!=-1 && last!=null) {
        setFlagIf(last, true, 1);
        setFlagIf(fldnav, true, 1);
        setFlagIf(last, min > 0, 4);
        setFlagIf(last, !rowIncl, 8);
        setFlagIf(last, !ignoredContent, 16);
        setFlagIf(last, !emptyRef, 32);
        setFlagIf(last, balanced, 2);
        setFlagIf(fldnav, balanced, 2);
      }
    }
    return min;
  }

  /**
   * Only ever ORs bits in, so flags from earlier passes stay.
   */
  private void setFlagIf(FieldCharRun f1, boolean ok, int flag) {
    if(f1!=null && ok) {
      f1.offset |= flag;
    }
  }
}
