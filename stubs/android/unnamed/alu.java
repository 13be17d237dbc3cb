// Stand-in for the AdMob InterstitialAd (unnamed.alu). No ad network is reached here, so a load
// never fills: a() (is it loaded) stays false and b() (show) is never reached.
package unnamed;

import android.content.Context;

public class alu {

    private String adUnitId;
    private aln listener;

    public alu(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(aln listener) {
        this.listener = listener;
    }

    /** Load: no fill, and the listener's a(), b() and c() (closed) don't apply to a failed load. */
    public void a(alp request) {
    }

    /** Is an ad loaded: never, since no load fills. */
    public boolean a() {
        return false;
    }

    /** Show: nothing is ever loaded, so there is nothing to show. */
    public void b() {
    }
}
