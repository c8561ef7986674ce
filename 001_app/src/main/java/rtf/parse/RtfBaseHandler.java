package rtf.parse;

import app.docx.rtf.listener.ShapeListener;
import app.docx.shape.Rtf2NativeConverter;
import app.doc.rtfkit.base.AbstractRtfHandler;
import app.doc.rtfkit.base.EventHandler;
import app.doc.rtfkit.control.ControlWord;

import java.util.Stack;

/**
 * Sends each reader event to the handler on top of the stack, or to the converter when the stack
 * is empty. Events that arrive while skipping are dropped.
 */
public class RtfBaseHandler extends AbstractRtfHandler implements ShapeListener {
	private static String TAG = "RtfBaseHandle";
	private Rtf2NativeConverter output = null;
	private Stack<EventHandler> handlerStack = new Stack();
	private boolean awaitingCommand = false;
	private boolean skipping = false;
	/**
	 * Counts the groups opened inside the group being skipped, so that only its own closing brace
	 * ends the skip.
	 */
	private int skipCount = 0;
	private int eventCount = 1;
	
	public RtfBaseHandler(Rtf2NativeConverter output) {
		this.output = output;
	}

	/** The converter's only listener. */
	@Override
	public int getId() {
		return 0;
	}

	public void pushHandler(EventHandler handler) {
		this.handlerStack.push(handler);
	}

	@Override
	public void processGroupStart() {
		++this.eventCount;
		if(this.skipping) {
			++this.skipCount;
		} else {
			// After a group opens, the first control word decides whether the whole group is
			// skipped.
			this.awaitingCommand = true;
			EventHandler hander = this.handlerStack.size() == 0 ? null : (EventHandler)this.handlerStack.peek();
			if(hander != null) {
				hander.processGroupStart();
			} else {
				this.output.pushGroup();
			}

		}
	}

	@Override
	public void processGroupEnd() {
		++this.eventCount;
		if(this.skipping) {
			// A nested group closing inside a skipped group only decrements the count. The closing
			// brace at count 0 ends skipping and is still forwarded.
			if(this.skipCount > 0) {
				--this.skipCount;
				return;
			}
		}

		this.awaitingCommand = false;
		this.skipping = false;
		EventHandler hander = this.handlerStack.size() == 0 ? null : (EventHandler)this.handlerStack.peek();
		if(hander != null) {
			hander.processGroupEnd();
		} else {
			this.output.popGroup();
		}

	}

	@Override
	public void processDocumentStart() {
		++this.eventCount;
		this.awaitingCommand = false;
		this.output.startDocument();
	}

	@Override
	public void processDocumentEnd() {
		++this.eventCount;

		// This loop ends only if each handler's processDocumentEnd removes itself through
		// popHandler.
		while(!this.handlerStack.isEmpty()) {
			EventHandler handler = (EventHandler)this.handlerStack.peek();
			handler.processDocumentEnd();
		}

		this.output.flushRenderer();
	}

	public void popHandler() {
		if(!this.handlerStack.isEmpty()) {
			this.handlerStack.pop();
		}
	}

	/**
	 * Skips the rest of the current group. The group end itself is still forwarded.
	 */
	public void skipGroup() {
		this.skipCount = 0;
		this.skipping = true;
	}

	@Override
	public void processCharacterBytes(byte[] textData) {
		++this.eventCount;
		if(!this.skipping) {
			EventHandler hander = this.handlerStack.size() == 0 ? null : (EventHandler)this.handlerStack.peek();
			if(hander != null) {
				hander.processCharacterBytes(textData);
			}

		}
	}

	@Override
	public void processString(String text) {
		++this.eventCount;
		if(!this.skipping) {
			EventHandler hander = this.handlerStack.size() == 0 ? null : (EventHandler)this.handlerStack.peek();
			if(hander != null) {
				hander.processString(text);
			} else {
				this.output.appendText(text);
			}

		}
	}

	@Override
	public void processBinaryBytes(byte[] imageData) {
		++this.eventCount;
		if(!this.skipping) {
			EventHandler hander = this.handlerStack.size() == 0 ? null : (EventHandler)this.handlerStack.peek();
			if(hander != null) {
				hander.processBinaryBytes(imageData);
			}

		}
	}

	@Override
	public void processCommand(ControlWord controlWord, int paramVal, boolean hasParam, boolean optionalDelim) {
		++this.eventCount;
		String msg = "rtf:baseprocessCommand:" + controlWord + ",parame=" + paramVal;
		if(this.awaitingCommand) {
			this.awaitingCommand = false;
			// groups starting with these words are skipped entirely
			switch(controlWord) {
			case ve:
			case nf:
			case cB:
			case dB:
			case ac:
			case Qf:
			case eA:
			case CA:
			case Vo:
			case ke:
			case le:
			case F3:
			case G3:
			case Ce:
			case gd:
			case Ee:
			case Fe:
			case De:
			case id:
			case jd:
			case hd:
			case bq:
			case rv:
			case Of:
			case Rg:
			case Q4:
			case O4:
			case Lg:
				this.skipping = true;
				this.skipCount = 0;
				break;
			default:
				break;
			}
		}

		if(!this.skipping) {
			EventHandler handler = this.handlerStack.size() == 0 ? null : (EventHandler)this.handlerStack.peek();
			if(handler != null) {
				handler.processCommand(controlWord, paramVal, hasParam, optionalDelim);
			} else {
				this.output.handleControl(controlWord, paramVal, hasParam, optionalDelim);
			}

		}
	}

	@Override
	public boolean isWhitespaceCommand(ControlWord controlWord, boolean hasParam) {
		boolean isWhitespace = false;
		if(controlWord != null) {
			switch(controlWord) {
			case Qc:
			case Yq:
			case Wq:
			case Yl:
			case um:
			case an:
			case zm:
			case F9:
				isWhitespace = true;
				break;
			default:
				break;
			}
		}

		if(!isWhitespace) {
			EventHandler handler = this.handlerStack.size() == 0 ? null : (EventHandler)this.handlerStack.peek();
			if(handler != null) {
				isWhitespace = handler.isWhitespaceCommand(controlWord, hasParam);
			}
		}

		return isWhitespace;
	}

	@Override
	public boolean isSpecialCommand(ControlWord controlWord) {
		if(controlWord != null) {
			switch(controlWord) {
			case Ko:
				return true;
			default:
				break;
			}
		}

		return false;
	}
}
