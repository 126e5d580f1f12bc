/*
 * States that decide what a market tap does: Closed shows a sheet, the others open play.
 */
package app.tasks;

public enum MarketState {
    Open,
    CloseSessionOnly,
    Closed
}
