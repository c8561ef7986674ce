/*
 * Implements PictureFactory by turning image files into PictureShape objects and placing, updating
 * or detaching them. The work goes through a LayoutPass bound to the page that the caret's pageId
 * resolves to in imageStore. Each LayoutPass is built fresh from imageStore's controller with the
 * shared callback and that page. Changes to the Run that holds a shape are reported by calling
 * callback.beginUpdate and then onPictureChanged. Most entry points ignore shapes whose style is
 * the caret's root or root node.
 */
package app.editor.layout;

import app.docx.render.build.Run;
import app.doc.section.ReaderContext;
import app.doc.loader.DocumentApiImpl;
import app.layout.table.DocumentPage;
import app.layout.table.TextParagraph;
import app.layout.table.PictureDrawable;
import docx.model.ParentNode;
import app.docx.render.shape.Shape2;
import app.docx.render.shape.PictureFactory;
import app.docx.render.shape.PictureShape;
import app.text.layout.TextNode;

import android.graphics.BitmapFactory;
import android.graphics.RectF;

public class PictureHandler implements PictureFactory
{
	private ReaderContext document;
	private RenderCallback callback;
	private DocumentApiImpl imageStore;

	public PictureHandler(ReaderContext document, DocumentApiImpl docView, RenderCallback delegate)
	{
		this.document = document;
		this.imageStore = docView;
		this.callback = delegate;
	}

	/**
	 * Does nothing when the page lookup fails; otherwise sets the shape's layer to the page index
	 * before placing it.
	 */
	private void attachPicture(CaretPosition position, Shape2 shape)
	{
		DocumentPage page = imageStore.getPage(position.pageId);
		if (page != null)
		{
			shape.setLayer(page.getPageIndex());
			LayoutPass layout = new LayoutPass(imageStore.getController());
			layout.setCallback(callback);
			layout.setPage(page);
			layout.place(position, shape);
		}
	}

	public Shape2 loadPicture(CaretPosition position, String path)
	{
		// beginUpdate is called even when decoding fails and null is returned.
		callback.beginUpdate();

		PictureShape shape = decodePicture(path);
		if (shape != null)
		{
			attachPicture(position, shape);
		}
		return shape;
	}

	/**
	 * Runs a layout update only for non-root shapes on a page that resolves.
	 */
	public void updatePicture(Shape2 shape, CaretPosition position)
	{
		if (shape.getStyle() == position.getRoot() || shape.getStyle() == position.getRootNode())
		{
			return;
		}

		DocumentPage page = imageStore.getPage(position.pageId);
		if (page != null)
		{
			LayoutPass layout = new LayoutPass(imageStore.getController());
			layout.setCallback(callback);
			layout.setPage(page);
			layout.update(shape, position);
		}
	}

	public void placePicture(CaretPosition position, Shape2 shape, RectF rect)
	{
		// Geometry is applied every time; the Run link and the change notice happen only when the
		// style is a Run.
		shape.toGeometry(rect);
		TextNode style = shape.getStyle();
		if (style instanceof Run)
		{
			Run shapes = (Run)style;
			shapes.setContainer(shape);

			callback.beginUpdate();
			callback.onPictureChanged(position, shapes, null);
		}
	}

	/**
	 * Creates a picture shape of fixed width, scaled from the image bounds.
	 */
	private PictureShape decodePicture(String path)
	{
		PictureShape shape = new PictureShape();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		try
		{
			// Reads only the image dimensions into opts. An exception is printed and leaves the
			// dimensions at zero.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Returns null when either dimension is zero, so a failed decode yields no shape.
		if (opts.outHeight == 0 || opts.outWidth == 0)
		{
			return null;
		}

		shape.getCurrentGeometry().width = 276.0F;
		// Width is fixed and height keeps the aspect ratio: a 1000x500 image gives 276 by 138.
		shape.getCurrentGeometry().height = opts.outHeight * 276.0F / opts.outWidth;
		shape.setCallback(this);
		shape.drawable = new PictureDrawable(document);
		shape.drawable.path = path;
		return shape;
	}

	public void refreshPicture(Shape2 object, CaretPosition position)
	{
		if (object.getStyle() == position.getRoot() || object.getStyle() == position.getRootNode())
		{
			return;
		}
		// A shape with no style yet is attached as new instead of refreshed.
		if (object.getStyle() == null)
		{
			this.attachPicture(position, object);
			return;
		}
		DocumentPage page = imageStore.getPage(position.pageId);
		if (page != null)
		{
			LayoutPass layout = new LayoutPass(imageStore.getController());
			layout.setCallback(callback);
			layout.setPage(page);
			callback.beginUpdate();
			layout.refresh(object, position);
		}
	}

	/**
	 * Clears the Run's container and reports the change with the caret position.
	 */
	public void detachPicture(CaretPosition position, Shape2 object)
	{
		TextNode style = object.getStyle();
		object.setCallback(this);
		if (style instanceof Run)
		{
			callback.beginUpdate();
			Run shapes = (Run)style;
			shapes.setContainer(null);
			callback.onPictureChanged(position, shapes, null);
		}
	}

	/**
	 * Same as detachPicture, but the change is reported with a null position.
	 */
	public void removePicture(Shape2 object)
	{
		TextNode style = object.getStyle();
		object.setCallback(this);
		if (style instanceof Run)
		{
			callback.beginUpdate();
			Run shapes = (Run) style;
			shapes.setContainer(null);
			callback.onPictureChanged(null, shapes, null);
		}
	}

	/**
	 * When the run's parent is a TextParagraph, calls applyBullet with false on it.
	 */
	public void notifyChanged(Run object)
	{
		if (object != null)
		{
			Shape2 parent = object.getParent();
			if (parent != null && parent instanceof TextParagraph)
			{
				((TextParagraph) parent).applyBullet(object, false);
			}
		}
	}

	/**
	 * True only for a styled, non-root shape whose page resolves. An unstyled shape is attached
	 * immediately and returns false.
	 */
	public boolean canAttach(Shape2 shape, CaretPosition position)
	{
		if (shape.getStyle() == position.getRoot() || shape.getStyle() == position.getRootNode())
		{
			return false;
		}
		if (shape.getStyle() == null)
		{
			attachPicture(position, shape);
			return false;
		}
		DocumentPage page = imageStore.getPage(position.pageId);
		if (page == null)
		{
			return false;
		}
		return true;
	}

	@Override
	public ParentNode resolvePicture(final TextNode parent, String path, PictureFactory.PictureType type)
	{
		if (parent != null)
		{
			// The path is mapped through getRawPath before either lookup.
			path = imageStore.getRawPath(path);
			// The lookup differs by type. Inline pictures use findChild2 and anchored ones use
			// findNode. Any other type, or a null parent, yields null.
			if (type == PictureFactory.PictureType.PIC_TYPE_INLINE)
			{
				return parent.findChild2(path);
			}
			else if(type == PictureFactory.PictureType.PIC_TYPE_ANCHOR)
			{
				return parent.findNode(path);
			}
		}
		return null;
	}
}
