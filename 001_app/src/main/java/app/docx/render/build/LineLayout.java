/*
 * Lays out a vertical stack of content elements in a box, with insets and X/Y scaling.
 * measureHeight fits each element in turn into the inset, unscaled rectangle, stores the total
 * height in height and returns the scaled width. drawLines then offsets the stack vertically by
 * the insets' align mode and draws it clipped. Both hand elements the page's maximum position as
 * their state; drawLines also sets it as the page state only while drawing and restores the old
 * state afterwards.
 */
package app.docx.render.build;

import app.layout.table.ContentElement;
import app.layout.table.DocumentPage;
import app.graphics.PageCanvas;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LineLayout 
{
	public List<ContentElement> items = new ArrayList<ContentElement>(); //运行内容
	public TextInsets spacing = new TextInsets();
	public float height = 0;
	public boolean hanging = false; //垂直固定
	public float scaleY = 1;
	public float scaleX = 1;
	
	public LineLayout()
	{
	}

	/**
	* 	测量每行高度， 
	* @return 每行宽度
	*/
	public float measureHeight(DocumentPage page, RectF rect)
	{		
		RectF rRect = new RectF(rect);
		rRect.left += spacing.left;
		// Width is divided by scaleX so measuring runs in unscaled units: a 200-wide rect at
		// scaleX 2 with insets 5 and 5 leaves 90 for content.
		rRect.right = rect.left + rect.width() / scaleX - spacing.right;
		height = 0;
		rRect.bottom = rect.top + rect.height() / scaleY - spacing.bottom - spacing.top; //计算剩余高度		
		float maxWidth = 0;
		int state = page.getMaxPosition(); 		 
		float width = rRect.width();  		
		// A fill-width layout that is not fixed extends to page.getWidth minus right spacing and
		// keeps maxWidth at 0 until items report offsets.
		if (spacing.fillWidth && !spacing.fixedWidth){
			rRect.right = page.getWidth() - spacing.right;  //按页右边框填充
		}
		else {
			maxWidth = width;
		}
		if (hanging){
			rRect.bottom = page.getLayoutHeight() - spacing.bottom;
		} 
		ContentElement previous = null;
		for (int i = 0; i < items.size(); i++) 
		{
			ContentElement e = items.get(i);				
			if (e.getParagraph() != null){
				e.getParagraph().fitWidth = spacing.fillWidth;
			}
			final boolean fit = e.fit(page, rRect,  previous, state);
			final float h = e.measureRun(page, state);
			height += h;
			
			rRect.top += h;			
			float right = e.getOffset(state);
			maxWidth = Math.max(maxWidth,  right);
			// An element that does not fit still adds its height and offset before the loop stops;
			// later elements are neither fitted nor counted.
			if(!fit) break;
			previous = e;			
		}	
		// The stored height and the returned width go back into scaled units with the insets
		// included: content 90 wide with insets 5 and 5 at scaleX 2 returns 200.
		height = (height + spacing.top + spacing.bottom) * scaleY;
		return (maxWidth + spacing.right + spacing.left) * scaleX;   
	}


	public void setAll(DocumentPage page, boolean value) {
		int state = page.getMaxPosition();
		for (ContentElement e : items) {
			e.updateRun(page, value, state);
		}
	}
	
	public void drawLines (PageCanvas canvas, RectF rect)
	{
		Iterator<ContentElement> i = items.iterator();
		DocumentPage page = (DocumentPage) canvas.page;
		int state = page.getState();
		int pageNum = page.getMaxPosition(); //绘制页
		page.setState(pageNum);
		try
		{
			float yDecent=0 ;			
			while (i.hasNext()) 
			{
				ContentElement e = (ContentElement) i.next();	
				// This first pass only sums the element heights so the stack can be placed.
				float yBottom= e.measureRun(page, pageNum);
				yDecent += yBottom;
			}
			float dy = spacing.left; 
			
			// Align mode 2 puts the stack at the bottom, mode 1 at the top inset, and anything
			// else centres it; negative offsets clamp to 0. With height 100, insets 10 and 10 and
			// a stack of 40, bottom gives 50 and middle gives 20.
			float maxHeight = Math.max(0, spacing.alignMode == 2 
					? (rect.height() / scaleY - spacing.bottom  - yDecent)   //bottom
					: (spacing.alignMode == 1 ? spacing.top //top
					: ((rect.height() / scaleY - spacing.top - yDecent - spacing.bottom) / 2)  )); //middle 
			
			RectF targetRect = new RectF(rect);
			if(canvas.page!=null && !spacing.fixedWidth){ //横向增宽
				// Unless the width is fixed, the clip reaches at least 5 past the page width, so
				// text wider than the box stays visible.
				targetRect.right = Math.max (canvas.page.getWidth()  + 5f,   targetRect.right);			
			}
			canvas.save();
			canvas.clipRect(targetRect);
			i = items.iterator();
			canvas.scale(scaleX, scaleY);
			canvas.translate(0, maxHeight);	
			while (i.hasNext()) 
			{
				ContentElement e = (ContentElement) i.next();
				e.draw(canvas);
			}
			canvas.restore();
		}
		catch (Throwable t) 
		{			
			// Any failure while drawing is printed and swallowed; the finally block still restores
			// the page state.
			t.printStackTrace();	
		}
		finally {		 
			page.setState(state);
		}
	}
}
