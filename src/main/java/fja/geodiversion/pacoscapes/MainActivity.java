/*
 * Hosts the libgdx game in an Android activity and lays a banner ad over it. onCreate builds a
 * full-screen RelativeLayout that holds the game view and the ad view at the bottom right, then
 * hides the ad. The game reaches showAds through IActivityRequestHandler. That method only posts a
 * message, and the handler built in the constructor applies the visibility change when it
 * processes the message.
 */
package fja.geodiversion.pacoscapes;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class MainActivity extends AndroidApplication implements IActivityRequestHandler {
	    /**
	     * Values of Message.what that the handler switches on.
	     */
	    private final int SHOW_ADS = 1;
	    private final int HIDE_ADS = 0;
	    protected AdView adView;
	    protected Handler handler;
	    private RelativeLayout layout;
	    

	    public MainActivity() {
	            super();

	            // A no-argument Handler binds to the looper of the thread that constructs it.
	            // handleMessage reads adView, which onCreate assigns before its first showAds
	            // call.
	            handler = new Handler() {
	                    @Override
	                    public void handleMessage(Message msg) {
	                            switch (msg.what) {
	                            case SHOW_ADS:
	                            {
	                                    adView.setVisibility(View.VISIBLE);
	                                    break;
	                            }
	                            case HIDE_ADS:
	                            {
	                                    adView.setVisibility(View.GONE);
	                                    break;
	                            }
	                            }
	                    }
	            };
	    }

	    @SuppressLint("NewApi")
		@Override
        public void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);

                AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
                // Sensors are off, and touchSleepTime makes libgdx's touch handling sleep 16 ms
                // after each event.
                config.useAccelerometer = false;
                config.useCompass = false;
                config.touchSleepTime = 16;

                layout = new RelativeLayout(this);
                
                // requestWindowFeature has to come before setContentView, which this method calls
                // last.
                this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	            this.getWindow().clearFlags(
	            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                // Create the libgdx View
                View gameView = initializeForView(new PacoGame(this),config);

                // add libgdx view to the layout
                layout.addView(gameView);

                // Create the ad view
                adView = new AdView(this,AdSize.BANNER,"YOUR_AD_UNIT_ID");

                // Create an ad request
                AdRequest adRequest = new AdRequest();
                
        
                // The ad starts loading now even though the view is hidden at the end of onCreate;
                // a later showAds(true) reveals it.
                adView.loadAd(adRequest);
                
                // use LayoutParams to position the ad at the bottom right
                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                
                // add the ad view to the layout
                layout.addView(adView,adParams);

                // finally, set the layout as our content view
                setContentView(layout);
                
                // Posts HIDE_ADS, so the banner stays GONE until the game asks to show it.
                this.showAds(false);
        }

        @Override
        public void showAds(boolean show) {
                // Only enqueues the message; the view becomes VISIBLE or GONE later, when the
                // handler processes it.
                handler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS);
        }
        
    

}
