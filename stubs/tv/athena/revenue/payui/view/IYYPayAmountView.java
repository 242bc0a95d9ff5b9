// Stand-in for the YY athena IYYPayAmountView (tv.athena.revenue.payui.view): only its ViewParams,
// the looks of the pay-amount dialog.
package tv.athena.revenue.payui.view;

public interface IYYPayAmountView {
    class ViewParams {
        public String payAmountDialogTitle;
    }
}
