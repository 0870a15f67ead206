package ads;

/**
 * Stand-in for an ad request; it carries nothing, as no ad network is asked.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
