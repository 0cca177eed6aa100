package bts.dev.hdvietandroid.object;

/**
 * Element type of Movie's relativeOrSeason list, which nothing fills; it holds no data.
 */
public class RelativeOrSeason {
}
