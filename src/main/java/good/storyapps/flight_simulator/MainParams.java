/*
 * Static flags that Flight and Planes read for preload, screen and ad gating.
 */
package good.storyapps.flight_simulator;

public class MainParams {
    public static int a_preload = 0;

    public static int if_car = 0;

    // за останнім показом
    public static int ads_was_show = 0;
}
