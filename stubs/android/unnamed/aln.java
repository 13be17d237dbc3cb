// Stand-in for the AdMob ad listener (unnamed.aln, the app's obfuscated name for it): c() is
// called when the interstitial closes. No ad network is reached here, so none is ever called.
package unnamed;

public abstract class aln {

    public abstract void a();

    public abstract void b();

    public abstract void c();
}
