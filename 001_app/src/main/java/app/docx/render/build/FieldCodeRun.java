/*
 * Holds a field code string, set and read through plain accessors, with indent 10.
 */
package app.docx.render.build;

public class FieldCodeRun extends Run 
{	
	public String code = null; 

	public FieldCodeRun() {
		setIndent(10);
	}

	public void setCode(String value) {
		this.code = value;
	}

	public String getCode() {
		return this.code;
	}
}
