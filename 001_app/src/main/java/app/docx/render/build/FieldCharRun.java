/*
 * Records a field character's place in a field as a numeric state, together with any instruction
 * text. It writes itself only when neither it nor its parent run is final.
 */
package app.docx.render.build;

import docx.model.io.xml.XmlWriter;

public class FieldCharRun extends Run 
{
	/**
	 * The state is 10 until set; begin is 1, instruction 2, separate 4 and end 8. An unknown value
	 * passed to setState keeps the previous state.
	 */
	private int state = 10; 
	private String instruction;

	public FieldCharRun() {
		setIndent(7);
		// Not shown as text, so a run copied from this one takes none of its format.
		display1 = false;
	}

	public void setState(String value) 
	{
		if("begin".equals(value)){
			state = 1;
		}
		else if("end".equals(value))
			state = 8;
		else if("separate".equals(value))
			state = 4;
	}
	public void setInstruction(String value){
		instruction = value;
		// Setting an instruction replaces any begin, separate or end state with 2.
		state = 2;
	}
	public int getState() {
		return state;
	}
	public String getInstruction() {
		return instruction;		
	}
		
	
	public int offset = 0;
	public Run parent;
	
	@Override
	public void write(XmlWriter writer) {		
		if(isFlexible()) return;
		if(parent!= null && parent.isFlexible()) return;
		
		super.write(writer);
	}

	/** The instruction text this field character holds, "" when it holds none. */
	public String hasStyle() {
		return instruction != null ? instruction : "";
	}
}
