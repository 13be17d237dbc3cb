// Stand-in for the AdMob ad request (unnamed.alp), built with new alp.a().a(). It carries
// nothing, since no ad network is reached here.
package unnamed;

public class alp {

    private alp() {
    }

    /** The request builder. */
    public static class a {

        public alp a() {
            return new alp();
        }
    }
}
