package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.icecream.IcecreamParamListener;
import com.amap.location.support.log.ALLog;

import org.json.JSONObject;

/**
 * The state is 1 while a collection window is open. resetTask sets it back to 0 after
 * Config.collectSeconds.
 */
public class IcecreamGatherer
  extends DataSourceTask
{
  public IcecreamGatherer(AmapLooper looper, TaskCallback listener)
  {
    super(looper, listener);
  }
  
  public Runnable resetTask = new Runnable()
  {
    public void run()
    {
      IcecreamGatherer.this.state = 0;
      IcecreamGatherer.this.previousState = 0;
      IcecreamGatherer.this.callback.onChanged();
    }
  };
  
  public IcecreamParamListener paramListener = new IcecreamParamListener()
  {
    public void onParamChanged(final String json)
    {
      // Messages are dropped while no handler exists. Parsing and state changes run on the
      // handler's thread.
      AmapHandler handler = IcecreamGatherer.this.handler;
      if (handler == null) {
        return;
      }
      handler.post(new Runnable()
      {
        public void run()
        {
          try
          {
            JSONObject ice = new JSONObject(json);
            int cmd = ice.optInt("poscol_cmd", -1);
            // Messages without poscol_cmd leave gatherInfo and the state untouched.
            if (cmd == -1) {
              return;
            }
            int lowMode = ice.optInt("poscol_lowMode", 0);
            int highMode = ice.optInt("poscol_highMode", 0);
            long mode = packModes(lowMode, highMode);
            ice.optInt("poscol_noused", 1);
            ice.optString("engien_col", "");
            String naviId = ice.optString("poscol_naviid", "");
            
            // Format is "elapsedRealtime,mode,naviId". It is updated for every command, including
            // 3 and 4.
            Config.gatherInfo = AmapContext.getPlatformStatus().getElapsedRealtime() + "," + mode + "," + naviId;
            if ((cmd == 3) || (cmd == 4)) {
              return;
            }
            // Commands 3 and 4 leave the state unchanged. Any other command clears it, and only 0
            // or 1 opens a window.
            IcecreamGatherer.this.state = 0;
            if ((cmd == 0) || (cmd == 1))
            {
              IcecreamGatherer.this.state = 1;
              // Removing the pending reset first makes a repeated 0 or 1 extend the window instead
              // of queuing several resets.
              IcecreamGatherer.this.handler.removeCallbacks(IcecreamGatherer.this.resetTask);
              IcecreamGatherer.this.handler.postDelayed(IcecreamGatherer.this.resetTask, Config.collectSeconds * 1000);
            }
            // Notifies only when the state actually changed.
            if (IcecreamGatherer.this.state != IcecreamGatherer.this.previousState) {
              IcecreamGatherer.this.callback.onChanged();
            }
            IcecreamGatherer.this.previousState = IcecreamGatherer.this.state;
          }
          catch (Exception e)
          {
            ALLog.e("ice_gather", e);
          }
        }
      });
    }
  };
  
  // Low mode goes into the lower 32 bits, high mode into the upper 32 bits.
  public static long packModes(int lowMode, int highMode)
  {
    // The mask stops a negative lowMode from sign-extending into the upper half. Low -1 with high
    // 2 gives 0x00000002FFFFFFFF.
    return (highMode & 0xFFFFFFFFL) << 32 | lowMode & 0xFFFFFFFFL;
  }
  
  @Override
  public void stop()
  {
    IcecreamHostUtils.removeParamListener(this.paramListener);
  }
  
  @Override
  public void start()
  {
    IcecreamHostUtils.addParamListener(this.paramListener);
  }
  
  @Override
  public boolean isEnabled()
  {
    return this.state == 1;
  }
}
