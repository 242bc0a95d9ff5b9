// Stand-in for MagicIndicator's IPagerTitleView (net.lucode.hackware.magicindicator): one tab title,
// told when it is selected, left or entered.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** leavePercent goes from 0 to 1 while the pager scrolls away from this title. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** enterPercent goes from 0 to 1 while the pager scrolls onto this title. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
