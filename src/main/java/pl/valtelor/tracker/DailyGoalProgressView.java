/*
 * Circular progress view that draws a gradient disc and covers it with a white pie, leaving an
 * uncovered wedge that shows the progress. It then overlays a shadow rim on the upper edge and a
 * white inner disc with a drop shadow, so only a ring of gradient remains. The gradient disc and
 * shadow rim are rendered into offscreen bitmaps on the first draw, at the view's size then, and
 * reused afterwards. setProgress stores the value and invalidates, so each redraw only repeats the
 * pie and the layer drawing.
 */
package pl.valtelor.tracker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DailyGoalProgressView extends ImageView {

	/**
	 * Reused on every draw for the pie bounds rather than allocated in onDraw.
	 */
	private final RectF progressRect = new RectF();

	/**
	 * Read by onDraw as degrees: 0 leaves the gradient fully covered and 360 leaves it fully
	 * visible.
	 */
	private int progress = 0;
	private final Paint bitmapPaint = new Paint(), progressPaint = new Paint(), shadowPaint = new Paint();

	private Bitmap maskBitmap, shadowBitmap;

	/**
	 * Ring width in pixels, read from a resource in initPaints; the inner disc's radius is half
	 * the width minus this value.
	 */
	private int strokeWidth;

	public DailyGoalProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	public DailyGoalProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public DailyGoalProgressView(Context context) {
		super(context);
		initPaints();
	}

	public final void setProgress(final int progress) {
		// No range check is made; onDraw expects degrees from 0 to 360.
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		int viewWidth = getWidth();
		int viewHeight = getHeight();

		if (maskBitmap == null) { // od razu zastanawiam sie czy przypadkiem nie
									// bedzie wrogow inline :)

			Bitmap maskSource = BitmapFactory.decodeResource(getResources(), R.drawable.gradient_bg);

			new MaskBitmapHelper();

			// The gradient resource is stretched to the exact view size before compositing.
			maskSource = Bitmap.createScaledBitmap(maskSource, viewWidth, viewHeight, true);

			Bitmap bmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
			Canvas maskCanvas = new Canvas(bmap);
			Paint paint = new Paint();
			paint.setAntiAlias(true);

			int paddingMask = 0;

			// GOTCHA!!!, canvasa nie da sie clear'owac...
			maskCanvas.drawARGB(0, 0, 0, 0);

			paint.setColor(Color.WHITE);
			// Opaque white circle centred at half the width on both axes, with a radius of half
			// the width, which fixes the disc's shape.
			maskCanvas.drawCircle(viewWidth / 2, viewWidth / 2, viewWidth / 2, paint);

			// SRC_IN keeps the gradient only where the circle was drawn, giving a gradient-filled
			// disc on a transparent background.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			// Rysuje grubscaly gradient jako maske
			maskCanvas.drawBitmap(maskSource, new Rect(0, 0, viewWidth, viewHeight), new Rect(paddingMask, paddingMask, viewWidth - paddingMask, viewHeight - paddingMask), paint);

			maskBitmap = bmap;
		}

		// Rysuje gradient
		int startX = (viewWidth - maskBitmap.getWidth()) / 2;
		int startY = (viewHeight - maskBitmap.getHeight()) / 2;

		canvas.drawBitmap(maskBitmap, startX, startY, bitmapPaint);

		progressRect.top = progressRect.left = -1;
		// Bounds one pixel beyond the width on each side make the pie slightly larger than the
		// disc, so it reaches over the disc's rim.
		progressRect.right = progressRect.bottom = getWidth() + 1;

		int xMid = viewWidth / 2;
		int yMid = viewHeight / 2;
		// Starts at the top (-90 degrees) and sweeps counterclockwise by progress - 360: for
		// progress 90 the sweep is -270, covering all but the 90-degree wedge clockwise from the
		// top.
		canvas.drawArc(progressRect, -90, progress - 360, true, progressPaint);

		if (shadowBitmap == null) {
			new ShadowBitmapHelper();
			// bitmapy tworze osobno, bo dalej dzieje sie trudno rozlaczna osoba
			// kombinowanie z rozaczaniem i laczeniem ;>
			Bitmap bmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
			Canvas shadowCanvas = new Canvas(bmap);
			int radius = viewWidth / 2;
			int center = viewWidth / 2;
			Paint paint = new Paint();
			paint.setAntiAlias(true);

			RectF bgRect = new RectF();
			bgRect.top = bgRect.left = 0;
			bgRect.right = bgRect.bottom = viewWidth;
			// Gray at the top fading to transparent at half the height, applied to the upper
			// half-disc drawn by the arc from 180 through 360 degrees.
			Shader shader = new LinearGradient(0, 0, 0, viewHeight / 2, Color.parseColor("#757575"), Color.TRANSPARENT, Shader.TileMode.CLAMP);
			paint.setShader(shader);
			shadowCanvas.drawArc(bgRect, 180, 180, true, paint);

			// wycinamy srodek
			// radiusa robie o 1px mniejszego, bo inaczej widac strzepki z
			// Xfermode.
			// a, jak sie wie, wszystko, co jest zbyt male i zrobione ze
			// strzepawa, to trzeba zaokraglic..;-)
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			paint.setMaskFilter(new BlurMaskFilter(2, BlurMaskFilter.Blur.INNER));
			paint.setColor(Color.TRANSPARENT);
			// With SRC_IN and a transparent colour, the circle clears what it covers, leaving only
			// a thin blurred rim along the half-disc's upper edge.
			shadowCanvas.drawCircle(center, center, radius - 1, paint);

			shadowBitmap = bmap;
		}

		canvas.drawBitmap(shadowBitmap, startX, startY, bitmapPaint);
		// White inner disc with a black shadow layer, radius half the width minus strokeWidth,
		// hides the gradient's centre so only a ring of strokeWidth stays visible.
		canvas.drawCircle(xMid, yMid, xMid - strokeWidth, shadowPaint);
	}

	private void initPaints() {

		strokeWidth = getContext().getResources().getInteger(R.integer.progressCircleWidth);

		progressPaint.setColor(Color.WHITE);
		progressPaint.setAntiAlias(true);

		shadowPaint.setColor(Color.WHITE);
		shadowPaint.setAntiAlias(true);
		shadowPaint.setShadowLayer(3, 0, 0, Color.BLACK);
	}

	private final class ShadowBitmapHelper {

	}

	private final class MaskBitmapHelper {

	}

}
