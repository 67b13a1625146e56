/*
 * Shows a gift certificate as a two-sided card on a watch screen. onCreateView fills the front
 * with the amount or service, the business and the expiry, and fills the back with the business,
 * the certificate number, the balance, the expiry and a QR code of the number. It first shows
 * white placeholders with black text. An image-loader callback then rebuilds both faces from the
 * certificate's small image, colouring the text with getContrastColor against getDominantColor.
 * Tapping either face calls flipCard, which runs a FlipAnimation on the shared container; the
 * animation swaps the front and back views halfway through.
 */
package com.norrotor.com.norrotor.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.norrotor.R;
import com.norrotor.constants.Constants;
import com.norrotor.util.GiftCertificate;

import de.mdxdave.WearImageLoader.WearImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GCImageFrag extends Fragment  {
    private ProgressBar pb;
    private View rootView;
    /**
     * The first four views belong to the front face and the rest to the back face; onCreateView
     * sets them, and the image callback later rewrites their colours and text.
     */
    private TextView txtAmt, txtBus, txtExp, txtSer, txBusBack, txtBusIdBack, txtCurBalBack, txtExpBack;

    private static final int CONFIRMATION_REQUEST_CODE =0;
    public GCImageFrag() {
        super();

    }

    /**
     * A result for request code 0 sends a back press to the hosting activity; other request codes
     * fall through and do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode){

            case CONFIRMATION_REQUEST_CODE:
                getActivity().onBackPressed();
                break;


        }
    }

    /**
     * The certificate goes into the arguments bundle under "GCPackList", the same key onCreateView
     * reads, so GiftCertificate must be Serializable for putSerializable.
     */
    public static GCImageFrag create(GiftCertificate obj) {
        GCImageFrag frag = new GCImageFrag();

        Bundle args = new Bundle();
        args.putSerializable("GCPackList",obj);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = (ViewGroup)inflater.inflate(R.layout.frag_gcimage, container, false);
        // The arguments are read without a check, so this fragment has to be built through create.
        final GiftCertificate app = (GiftCertificate) getArguments().getSerializable("GCPackList");

        txtAmt = rootView.findViewById(R.id.txtAmt);
        txtBus = rootView.findViewById(R.id.txtBusiness);
        txtExp = rootView.findViewById(R.id.txtExp);
        txtSer = rootView.findViewById(R.id.txtSer);
        txBusBack = rootView.findViewById(R.id.txBusBack);
        txtBusIdBack = rootView.findViewById(R.id.txtBusIdBack);
        txtCurBalBack = rootView.findViewById(R.id.txtCurBalBack);
        txtExpBack = rootView.findViewById(R.id.txtExpBack);
        // The progress bar is hidden here and hidden again when the image arrives.
        pb = rootView.findViewById(R.id.progressBar);
        pb.setVisibility(View.GONE);

        // Converts expOn from the service date format to the display format once; both faces and
        // the image callback reuse this string.
        String strExpDate = Constants.convertToDynamicFormat(Constants.wsGCDateFormat,Constants.displayDateFormat,app.expOn);

        ((ImageView)rootView.findViewById(R.id.imgGC)).setImageResource(R.drawable.back_roundedrect_white);
        ((ImageView)rootView.findViewById(R.id.imgGC)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCardClick(v);
            }
        });

        // Black suits the white placeholder; the callback swaps these for the contrast colour of
        // the loaded image.
        txtAmt.setTextColor(Color.BLACK);
        txtBus.setTextColor(Color.BLACK);
        txtExp.setTextColor(Color.BLACK);
        txtSer.setTextColor(Color.BLACK);

        // A serID of zero or less means a money certificate, shown as symbol plus balance. For
        // example, "$" with 12.5 gives "$12.5", and 12.0 gives "$12" because "0.##" drops trailing
        // zeros. Otherwise it is a service certificate, shown as the quantity, such as "3x",
        // beside the service name.
        if(app.serID <=0){
            Double curBal  = app.curBal;

            DecimalFormat df = new DecimalFormat("0.##");
            String strCurBal = df.format(curBal);
            txtAmt.setText(app.curSbol + strCurBal);
            txtSer.setVisibility(View.GONE);

        }else{
            txtSer.setVisibility(View.VISIBLE);
            txtSer.setText(app.serName);
            txtAmt.setText(app.qty+"x" );
        }
        txtBus.setText(app.busName);
        // A non-empty void date wins over any expiry. Otherwise an empty expOn shows "Never", and
        // any other value shows the converted date.
        if(app.voDt != null && app.voDt.length() > 0 ){
            txtExp.setText("Exp: Voided" );

        }else{
            txtExp.setText("Exp: "+(app.expOn.equalsIgnoreCase("")?"Never":strExpDate));
        }
        // Back Side...
        ((ImageView)rootView.findViewById(R.id.imgGCBack)).setImageResource(R.drawable.back_roundedrect_white);
        ((ImageView)rootView.findViewById(R.id.imgGCBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCardClick(v);
            }
        });

        txBusBack.setTextColor(Color.BLACK);
        txtBusIdBack.setTextColor(Color.BLACK);
        txtCurBalBack.setTextColor(Color.BLACK);
        txtExpBack.setTextColor(Color.BLACK) ;

        if(app.serID <=0){
            Double curBal  = app.curBal;

            // Up to two decimals here, matching the front face, so 12.75 shows as "12.75". The
            // image callback later rewrites this text the same way.
            DecimalFormat df = new DecimalFormat("0.##");
            String strCurBal = df.format(curBal);
            txtCurBalBack.setText("Bal: "+app.curSbol + strCurBal);
        }else{
            // Only a quantity above one is plural, so qty 2 gives "Bal: 2 visits" and qty 1 gives
            // "Bal: 1 visit".
            txtCurBalBack.setText("Bal: "+app.qty + (app.qty>1?" visits":" visit"));
        }
        txBusBack.setText(app.busName);
        // The back shows the certificate number, the same value the QR code below encodes.
        txtBusIdBack.setText(app.gcNo);
        if(app.voDt != null && app.voDt.length() > 0){
            txtExpBack.setText("Exp: Voided" );

        }else{
            txtExpBack.setText("Exp: "+(app.expOn.equalsIgnoreCase("")?"Never":strExpDate));
        }
        // Exceptions thrown while setting up the load are caught and logged, leaving the
        // placeholder faces set above on screen.
        try {
            WearImageLoader.with(getActivity())
                    .load(app.gcSmImg)
                    .into(new WearImageLoader.Callback() {
                        @Override
                        public void onBitmapLoaded(String url, Bitmap bitmap) {
                            final Bitmap bmap;
                            pb.setVisibility(View.GONE);

                            // Works on a rounded copy of the downloaded image;
                            // getRoundedCornerImage only reads the bitmap it is given.
                            bmap = getRoundedCornerImage(bitmap);

                            Bitmap.Config bitmapConfig =   bmap.getConfig();
                            // getConfig can return null, so ARGB_8888 is the fallback. The copy is
                            // made mutable because a Canvas can only draw into a mutable bitmap.
                            if(bitmapConfig == null) {
                                bitmapConfig = Bitmap.Config.ARGB_8888;
                            }
                            Bitmap mbitmap = bmap. copy(bitmapConfig, true);

                            Canvas canvas = new Canvas(mbitmap);
                            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            paint.setTextSize(14);
                            paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);

                            Rect textRect = new Rect();
                            // Measures the sample text "MKJP" at size 14 only to get a width for
                            // where the colour band starts; no text is drawn on the bitmap.
                            paint.getTextBounds("MKJP", 0, 4, textRect);

                            float startX =  (mbitmap.getWidth()-textRect.width())/2;
                            float startY =   (mbitmap.getHeight()+textRect.height())/2;

                            Paint mpaint = new Paint();

                            // The dominant colour is read before the band is drawn, so the band
                            // takes the image's own main colour.
                            int dominantColor = getDominantColor(mbitmap);
                            mpaint.setColor(dominantColor);
                            // Fills from the computed x to the right edge, over the full height,
                            // with the dominant colour. The x uses integer division: a
                            // 200-pixel-wide image and a 40-pixel text width give (200 - 40) / 2 =
                            // 80.
                            canvas.drawRect((mbitmap.getWidth()-textRect.width())/2,0, mbitmap.getWidth(), mbitmap.getHeight(), mpaint);

                            ((ImageView) rootView.findViewById(R.id.imgGC)).setImageBitmap(getRoundedCornerImage(mbitmap));
                            ((ImageView) rootView.findViewById(R.id.imgGC)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onCardClick(v);
                                }
                            });

                            // Front text is coloured against the band colour, so a dark band gives
                            // white text.
                            int contrastColor = getContrastColor(dominantColor);
                            txtAmt.setTextColor(contrastColor);
                            txtBus.setTextColor(contrastColor);
                            txtExp.setTextColor(contrastColor);
                            txtSer.setTextColor(contrastColor);

                            // Text is set again with the same rules as the placeholder pass, so
                            // both passes show the same content with new colours.
                            if(app.serID <=0){
                                Double curBal  = app.curBal;

                                DecimalFormat df = new DecimalFormat("0.##");
                                String strCurBal = df.format(curBal);
                                txtAmt.setText(app.curSbol + strCurBal);
                                txtSer.setVisibility(View.GONE);

                            }else{
                                txtSer.setVisibility(View.VISIBLE);
                                txtSer.setText(app.serName);
                                txtAmt.setText(app.qty+"x" );
                            }
                            txtBus.setText(app.busName);
                            if(app.voDt != null && app.voDt.length() > 0 ){
                                txtExp.setText("Exp: Voided" );

                            }else{
                                txtExp.setText("Exp: "+(app.expOn.equalsIgnoreCase("")?"Never":strExpDate));
                            }
                            // Paints the whole mutable copy light grey for the back face. The
                            // front already holds its own copy made by getRoundedCornerImage, so
                            // this overwrite leaves it unchanged. Moving this step before the
                            // front's setImageBitmap would turn the front grey too.
                            mpaint.setColor(Color.parseColor("#EEF0EF"));
                            canvas.drawRect(0,0, mbitmap.getWidth(), mbitmap.getHeight(), mpaint);
                            ((ImageView)rootView.findViewById(R.id.imgGCBack)).setImageBitmap(getRoundedCornerImage(mbitmap));
                            ((ImageView) rootView.findViewById(R.id.imgGCBack)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onCardClick(v);
                                }
                            });


                            // 0.299 * 238 + 0.587 * 240 + 0.114 * 239 is about 239.3, which is
                            // above 125, so the back text is black.
                            contrastColor = getContrastColor(Color.parseColor("#EEF0EF"));
                            txBusBack.setTextColor(contrastColor);
                            txtBusIdBack.setTextColor(contrastColor);
                            txtCurBalBack.setTextColor(contrastColor);
                            txtExpBack.setTextColor(contrastColor) ;

                            if(app.serID <=0){
                                Double curBal  = app.curBal;

                                DecimalFormat df = new DecimalFormat("0.##");
                                String strCurBal = df.format(curBal);
                                txtCurBalBack.setText("Bal: "+app.curSbol + strCurBal);
                            }else{
                                txtCurBalBack.setText("Bal: "+app.qty + (app.qty>1?" visits":" visit"));
                            }
                            txBusBack.setText(app.busName);
                            txtBusIdBack.setText(app.gcNo);
                            if(app.voDt != null && app.voDt.length() > 0){
                                txtExpBack.setText("Exp: Voided" );

                            }else{
                                txtExpBack.setText("Exp: "+(app.expOn.equalsIgnoreCase("")?"Never":strExpDate));
                            }

                        }
                    });
        } catch (Exception e) {
            Log.i("Wear", "Image Loading Failed : ");
            e.printStackTrace();
        }
        try {
             // Encodes gcNo as a 150 by 150 QR code. A WriterException is only logged, and the
             // barcode view is left as the layout set it.
             final Bitmap bitmap = Constants.encodeAsBitmap(app.gcNo,
                    BarcodeFormat.QR_CODE, 150, 150);
             ((ImageView)rootView.findViewById(R.id.imgBarcode)).setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return rootView;
    }
    /**
     * Returns a new ARGB_8888 bitmap of the same size. An opaque rounded rectangle with a 10-pixel
     * corner radius is drawn first as a mask. SRC_IN then draws the source only where that mask is
     * opaque, which cuts off the corners. Finally a 2-pixel white outline is stroked along the
     * edge.
     */
    public static Bitmap getRoundedCornerImage(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(
                bitmap.getWidth(),
                bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0,
                bitmap.getWidth(),
                bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 10;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // The mask's grey never shows: SRC_IN keeps the source pixels' colour, limited to the area
        // the mask covers.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        // The paint keeps its SRC_IN mode, so the white outline is drawn only where the rounded
        // shape already has pixels.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint. Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        return output;
    }
    // Combines the most frequent red, green and blue values, each counted separately
    public int getDominantColor(Bitmap bitmap) {
        int pixelCount = bitmap.getWidth() * bitmap.getHeight();
        int[] pixels = new int[pixelCount];
        // Copying to ARGB_4444 reduces each channel to 16 levels, so close shades are counted as
        // one value; getPixels still returns channels on the 0-255 scale.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_4444, false);

        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int color;
        // Three maps, one per channel: index 0 is red, 1 is green and 2 is blue. Each maps a
        // channel value to its pixel count.
        List colorMaps = new ArrayList();
        colorMaps.add( new HashMap<Integer, Integer>());
        colorMaps.add( new HashMap<Integer, Integer>());
       colorMaps.add(new HashMap<Integer, Integer>());
        for (int y = 0; y < pixelCount; ++y) {
            color = pixels[y];
                int red = Color.red(color);
                int green = Color.green(color);
                int blue = Color.blue(color);
                Integer redCount = (Integer)((HashMap) colorMaps.get( 0)).get( red);
                if (redCount == null) {
                    redCount = Integer.valueOf(0);
                }
                ((HashMap) colorMaps.get( 0)).put( red, redCount + 1);
                Integer greenCount = (Integer)((HashMap) colorMaps.get( 1)).get( Integer.valueOf(green));
                if (greenCount == null) {
                    greenCount = Integer.valueOf(0);
                }
                ((HashMap) colorMaps.get( 1)).put( green, greenCount + 1);
                Integer blueCount = (Integer)((HashMap)colorMaps.get( 2)).get( blue);
                if (blueCount == null) {
                    blueCount = Integer.valueOf(0);
                }
                ((HashMap) colorMaps.get( 2)).put( blue, blueCount + 1);
        }
        // For each channel, the value with the highest count wins. The strict > keeps the first
        // value met in HashMap order on a tie, and an empty bitmap gives 0 for all three, which is
        // black. The channels are picked independently: if most pixels have red 255 and most have
        // green 0, the result combines both, even when no single pixel has that colour.
        int[] maxColor = new int[3];
        for (int i = 0; i < maxColor.length; i++) {
            int maxCount = 0;
            int colorValue = 0;
            Set<Map.Entry<Integer, Integer>> entries = ((HashMap) colorMaps.get( i)).entrySet();
            for (Map.Entry<Integer, Integer> entry : entries) {
                if (((Integer) entry.getValue()).intValue() > maxCount) {
                    maxCount = ((Integer) entry.getValue()).intValue();
                    colorValue = ((Integer) entry.getKey()).intValue();
                }
            }
            maxColor[i] = colorValue;
        }

        return Color.rgb( maxColor[0], maxColor[1], maxColor[2]);
    }
    /**
     * Both faces use this as their click handler, so a tap on either side flips the card.
     */
    public void onCardClick(View v)
    {
        flipCard();
    }

    /**
     * Animates the shared container R.id.main rather than either face; the faces only change
     * visibility inside FlipAnimation. When the front is GONE the back is showing, so reverse
     * swaps the views and the flip runs back to the front.
     */
    private void flipCard()
    {
        View rootLayout = rootView.findViewById(R.id.main);
        View cardFace = rootView.findViewById(R.id.front);
        View cardBack = rootView.findViewById(R.id.back);

        FlipAnimation flipAnimation = new FlipAnimation(cardFace, cardBack);

        if (cardFace.getVisibility() == View.GONE)
        {
            flipAnimation.reverse();
        }
        rootLayout.startAnimation(flipAnimation);
    }
    // Black text on bright backgrounds, white text on dark ones
    public static int getContrastColor(int colorIntensity) {
        // Weighted brightness on the 0-255 scale. Pure blue gives 0.114 * 255 = 29.07, which means
        // white text, and pure yellow gives about 225.9, which means black.
        double luminance = 0.299 * Color.red(colorIntensity) + 0.587 * Color.green(colorIntensity) + 0.114 * Color.blue(colorIntensity);
        return luminance > 125.0 ? Color.BLACK : Color.WHITE;

    }
    /**
     * Rotates the animated view 180 degrees around its vertical centre line over 700 ms, with
     * fromView visible before the halfway point and toView visible after it.
     */
    public class FlipAnimation extends Animation
    {
        private Camera camera;

        private View fromView;
        private View toView;

        private float centerX;
        private float centerY;

        /**
         * True means a front-to-back flip; reverse sets it false, which changes the sign of the
         * rotation.
         */
        private boolean forward = true;

        public FlipAnimation(View fromView, View toView)
        {
            this.fromView = fromView;
            this.toView = toView;

            setDuration(700);
            // With fill-after off, the transform is dropped when the animation ends, leaving only
            // the visibility swap.
            setFillAfter(false);
            setInterpolator(new AccelerateDecelerateInterpolator());
        }

        /**
         * Must be called before the animation starts, because it swaps the views that
         * applyTransformation hides and shows.
         */
        public void reverse()
        {
            forward = false;
            View switchView = toView;
            toView = fromView;
            fromView = switchView;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight)
        {
            super.initialize(width, height, parentWidth, parentHeight);
            // The pivot is the middle of the animated view. width / 2 is integer division before
            // the float store, so an odd width of 201 gives 100.
            centerX = width / 2;
            centerY = height / 2;
            camera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t)
        {
            // Angle around the y-axis of the rotation at the given time. It is
            // calculated both in radians and in the equivalent degrees.

            final double radians = Math.PI * interpolatedTime;
            float degrees = (float) (180.0 * radians / Math.PI);

            // Once we reach the midpoint in the animation, we need to hide the
            // source view and show the destination view. We also need to change
            // the angle by 180 degrees so that the destination does not come in
            // flipped around
            if (interpolatedTime >= 0.5f)
            {
                // At t = 0.25 the angle is 45; at t = 0.75 it is 135 - 180 = -45. The angle
                // therefore goes from 0 to 90, then from -90 back to 0, and the swap happens while
                // the card is edge-on.
                degrees -= 180.f;

                // This runs on every frame from the midpoint on, so the same visibilities are set
                // again each frame.
                fromView.setVisibility(View.GONE);
                toView.setVisibility(View.VISIBLE);
            }

            if (forward)
                degrees = -degrees;

            final Matrix matrix = t.getMatrix();

            camera.save();
            // Pushes the view away along z by twice the angle's size, up to 180 at the midpoint,
            // so it shrinks as it turns edge-on.
            camera.translate(0,0, (Math.abs(degrees) * 2.0f));
            camera.getMatrix(matrix);
            camera.rotateY(degrees);
            // This second getMatrix overwrites the first and holds both the translation and the
            // rotation, since both are applied to the camera before it.
            camera.getMatrix(matrix);
            camera.restore();

            // Moving the pivot to the origin before the transform and back after it makes the
            // rotation act around the view's centre.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }

}
