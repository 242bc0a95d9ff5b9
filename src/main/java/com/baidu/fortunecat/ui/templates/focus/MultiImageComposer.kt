/*
 * Holds lazily computed pixel sizes and per-picture corner radii for laying out groups of pictures
 * in rows of up to three or four cells. The widths come from screenWidth and dp2px, and some read
 * others (PIC_WIDTH reads DIVIDER_WIDTH, ONE_PIC_WIDTH reads both). That works in any declaration
 * order because a lazy body runs only when its value is first read. The three maps are keyed by
 * how many pictures are shown and hold one RoundCornerEntity per picture position, in reading
 * order. Each entity rounds only the corners on the outer edge of the block that the count fills.
 * Values are computed once and cached, so later reads return the same numbers and the same entity
 * objects.
 */
package com.baidu.fortunecat.ui.templates.focus

import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.screenWidth

/**
 * As a singleton, its cached sizes and corner lists are shared by every caller in the process. The
 * NONE lazy mode used throughout does no locking, so the first read of each value should come from
 * a single thread.
 */
object MultiImageComposer {
    /**
     * Width of one cell in the three-column grid: screen width minus 30 dp of margin and two
     * dividers, split three ways. For example, with screenWidth 1080 at 3 px per dp, (1080 − 90 −
     * 2·9) / 3 = 324. screenWidth is read on first access only, so the result stays fixed
     * afterwards.
     */
    val PIC_WIDTH by lazy(LazyThreadSafetyMode.NONE) {
        (screenWidth - dp2px(30f) - DIVIDER_WIDTH * 2) / 3
    }

    /**
     * Gap between cells, 3 dp (9 px at 3 px per dp). PIC_WIDTH, ONE_PIC_WIDTH and
     * TWO_EVALUATION_PIC_WIDTH all depend on it, so changing it shifts all three.
     */
    val DIVIDER_WIDTH by lazy(LazyThreadSafetyMode.NONE) {
        dp2px(3f)
    }

    /**
     * Spans two cells plus the gap between them, so a picture of this width lines up with the
     * first two columns of a three-column row. With the numbers above, 2·324 + 9 = 657.
     */
    val ONE_PIC_WIDTH by lazy(LazyThreadSafetyMode.NONE) {
        PIC_WIDTH * 2 + DIVIDER_WIDTH
    }

    /**
     * Width for a single picture stretched across the screen with 15 dp left on each side. At 1080
     * px and 3 px per dp, 1080 − 2·45 = 990. Unlike PIC_WIDTH, no dividers are subtracted.
     */
    val ONE_PIC_WIDTH_OVERSPREAD by lazy(LazyThreadSafetyMode.NONE) {
        screenWidth - dp2px(15) * 2
    }

    /**
     * Height tied to ONE_PIC_WIDTH_OVERSPREAD by a fixed ratio, computed in Double and then
     * truncated by toInt(). Tracing 990 · 558.54 / 991.8 ≈ 557.5 gives 557.
     */
    val ONE_PIC_HEIGHT_OVERSPREAD by lazy(LazyThreadSafetyMode.NONE) {
        (ONE_PIC_WIDTH_OVERSPREAD * 558.54 / 991.8).toInt()
    }

    /**
     * 圆角处理
     * 顺序：左上->左下->右上->右下
     */
    val templateImagesMap: Map<Int, List<RoundCornerEntity>> by lazy(LazyThreadSafetyMode.NONE) {
        // Keys 1 to 9 each map to a list whose size equals the key, so index i holds the corners
        // for picture i. A count outside 1..9 has no entry, and a lookup for it returns null. The
        // lists and entities are built once and handed out as the same objects on every read, so
        // changing a field on one changes it for all later users. A corner is rounded only where
        // no neighbouring cell touches it; every radius here is dp2px(7f) as a Float.
        mapOf(
            1 to listOf(
                RoundCornerEntity().apply {
                    // One picture has no neighbour, so all four corners are rounded.
                    leftTopCorner = dp2px(7f).toFloat()
                    leftBottomCorner = dp2px(7f).toFloat()
                    rightTopCorner = dp2px(7f).toFloat()
                    rightBottomCorner = dp2px(7f).toFloat()
                }
            ),
            2 to listOf(
                RoundCornerEntity().apply {
                    // Two pictures side by side: the first rounds only its left corners and the
                    // second only its right ones, so the pair reads as one rounded block.
                    leftTopCorner = dp2px(7f).toFloat()
                    leftBottomCorner = dp2px(7f).toFloat()
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = dp2px(7f).toFloat()
                    rightBottomCorner = dp2px(7f).toFloat()
                }
            ),
            3 to listOf(
                RoundCornerEntity().apply {
                    // Three in one row: the two ends are rounded, and the middle picture (index 1)
                    // stays square on every corner.
                    leftTopCorner = dp2px(7f).toFloat()
                    leftBottomCorner = dp2px(7f).toFloat()
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = dp2px(7f).toFloat()
                    rightBottomCorner = dp2px(7f).toFloat()
                }
            ),
            4 to listOf(
                RoundCornerEntity().apply {
                    // Four pictures form a 2×2 grid here: index 0 is top-left, 1 top-right, 2
                    // bottom-left and 3 bottom-right, each rounding only its own outer corner.
                    // This differs from the 3 + 1 layout used for four in
                    // templateAllEvaluationImagesMap.
                    leftTopCorner = dp2px(7f).toFloat()
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = dp2px(7f).toFloat()
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = dp2px(7f).toFloat()
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = dp2px(7f).toFloat()
                }
            ),
            5 to listOf(
                RoundCornerEntity().apply {
                    // Five pictures are a row of three over a row of two. Index 0 takes the
                    // top-left corner, and index 1 sits between neighbours and stays square.
                    leftTopCorner = dp2px(7f).toFloat()
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    // Index 2 ends the top row and has no cell beneath it, because the second row
                    // holds only two. Its bottom-right corner is therefore outer too, and both
                    // right corners are rounded.
                    rightTopCorner = dp2px(7f).toFloat()
                    rightBottomCorner = dp2px(7f).toFloat()
                },
                RoundCornerEntity().apply {
                    // Index 3 starts the short bottom row, so only its bottom-left is rounded;
                    // index 4 ends that row and takes bottom-right.
                    leftTopCorner = 0f
                    leftBottomCorner = dp2px(7f).toFloat()
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = dp2px(7f).toFloat()
                }
            ),
            6 to listOf(
                RoundCornerEntity().apply {
                    // Six pictures are two full rows of three. Only indices 0, 2, 3 and 5 sit on
                    // the block's corners, while 1 and 4 stay square.
                    leftTopCorner = dp2px(7f).toFloat()
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = dp2px(7f).toFloat()
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = dp2px(7f).toFloat()
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = dp2px(7f).toFloat()
                }
            ),
            7 to listOf(
                RoundCornerEntity().apply {
                    // Seven pictures are rows of three, three and one. The top row follows the
                    // same pattern as six.
                    leftTopCorner = dp2px(7f).toFloat()
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = dp2px(7f).toFloat()
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    // Index 5 ends the middle row with nothing below it, so it carries the block's
                    // bottom-right corner.
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = dp2px(7f).toFloat()
                },
                RoundCornerEntity().apply {
                    // Index 6 is alone in the last row and rounds both bottom corners. Its top
                    // corners meet the row above and stay square.
                    leftTopCorner = 0f
                    leftBottomCorner = dp2px(7f).toFloat()
                    rightTopCorner = 0f
                    rightBottomCorner = dp2px(7f).toFloat()
                }
            ),
            8 to listOf(
                RoundCornerEntity().apply {
                    // Eight pictures are rows of three, three and two. Index 5 again rounds
                    // bottom-right as the last cell above the gap, while 6 and 7 take the
                    // bottom-left and bottom-right of the short row.
                    leftTopCorner = dp2px(7f).toFloat()
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = dp2px(7f).toFloat()
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = dp2px(7f).toFloat()
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = dp2px(7f).toFloat()
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = dp2px(7f).toFloat()
                }
            ),
            9 to listOf(
                RoundCornerEntity().apply {
                    // Nine pictures fill a 3×3 grid, so only indices 0, 2, 6 and 8 are rounded:
                    // top-left, top-right, bottom-left and bottom-right in turn. The other five
                    // stay square.
                    leftTopCorner = dp2px(7f).toFloat()
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = dp2px(7f).toFloat()
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = dp2px(7f).toFloat()
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = dp2px(7f).toFloat()
                }
            )
        )
    }

    /**
     * Cell width for a row of four: screen width minus 40 dp of margin and three gaps, split four
     * ways. For example, a 720 px screen at 2 px per dp gives (720 − 80 − 3·5) / 4 ≈ 156. It uses
     * GOODS_EVALUATION_DIVIDER_WIDTH, not DIVIDER_WIDTH.
     */
    val GOODS_EVALUATION_PIC_WIDTH by lazy(LazyThreadSafetyMode.NONE) {
        (screenWidth - dp2px(40f) - GOODS_EVALUATION_DIVIDER_WIDTH * 3) / 4
    }

    /**
     * Gap between cells of the four-across row, narrower than DIVIDER_WIDTH's 3 dp; at 2 px per dp
     * it is 5 px.
     */
    val GOODS_EVALUATION_DIVIDER_WIDTH by lazy(LazyThreadSafetyMode.NONE) {
        dp2px(2.5f)
    }

    /**
     * 圆角处理
     * 顺序：左上->左下->右上->右下
     * 评价中实拍
     */
    val templateGoodsEvaluationImagesMap: Map<Int, List<RoundCornerEntity>> by lazy(LazyThreadSafetyMode.NONE) {
        // Keys run only from 1 to 4, matching the four-across cell width, so a lookup for any
        // other count returns null. All radii here are 7 dp, and the list size equals the key.
        mapOf(
            1 to listOf(
                RoundCornerEntity().apply {
                    // A single picture rounds all four corners.
                    leftTopCorner = dp2px(7f).toFloat()
                    leftBottomCorner = dp2px(7f).toFloat()
                    rightTopCorner = dp2px(7f).toFloat()
                    rightBottomCorner = dp2px(7f).toFloat()
                }
            ),
            2 to listOf(
                RoundCornerEntity().apply {
                    // Two pictures: the first rounds its left corners and the second its right
                    // ones.
                    leftTopCorner = dp2px(7f).toFloat()
                    leftBottomCorner = dp2px(7f).toFloat()
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = dp2px(7f).toFloat()
                    rightBottomCorner = dp2px(7f).toFloat()
                }
            ),
            3 to listOf(
                RoundCornerEntity().apply {
                    // Three in a row: the ends are rounded and the middle stays square.
                    leftTopCorner = dp2px(7f).toFloat()
                    leftBottomCorner = dp2px(7f).toFloat()
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = dp2px(7f).toFloat()
                    rightBottomCorner = dp2px(7f).toFloat()
                }
            ),
            4 to listOf(
                RoundCornerEntity().apply {
                    // Four pictures stay in one row, unlike the 2×2 arrangement in
                    // templateImagesMap. Index 0 rounds both left corners, index 3 both right
                    // ones, and 1 and 2 stay square.
                    leftTopCorner = dp2px(7f).toFloat()
                    leftBottomCorner = dp2px(7f).toFloat()
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = dp2px(7f).toFloat()
                    rightBottomCorner = dp2px(7f).toFloat()
                }
            )
        )
    }

    /**
     * Fixed 220 dp width for a lone picture, independent of screen width; at 3 px per dp that is
     * 660 px.
     */
    val ONE_EVALUATION_PIC_WIDTH by lazy(LazyThreadSafetyMode.NONE) {
        dp2px(220f)
    }

    /**
     * Half the space left after 30 dp of margin and one DIVIDER_WIDTH gap: at 1080 px and 3 px per
     * dp, (1080 − 90 − 9) / 2 = 490.5. Two pictures plus the gap fill the same 990 px span as
     * three PIC_WIDTH cells with two dividers (3·324 + 18).
     */
    val TWO_EVALUATION_PIC_WIDTH by lazy(LazyThreadSafetyMode.NONE) {
        (screenWidth - dp2px(30f) - DIVIDER_WIDTH) / 2
    }

    /**
     * 圆角处理
     * 顺序：左上->左下->右上->右下
     * 全部评价
     */
    val templateAllEvaluationImagesMap: Map<Int, List<RoundCornerEntity>> by lazy(LazyThreadSafetyMode.NONE) {
        // Radii shrink as the count grows: 11 dp for one picture, 8 dp for two and 5 dp from three
        // to nine. Keys run from 1 to 9, each list is as long as its key, and cells fill rows of
        // three from the top.
        mapOf(
            1 to listOf(
                RoundCornerEntity().apply {
                    // One picture: all corners at 11 dp.
                    leftTopCorner = dp2px(11f).toFloat()
                    leftBottomCorner = dp2px(11f).toFloat()
                    rightTopCorner = dp2px(11f).toFloat()
                    rightBottomCorner = dp2px(11f).toFloat()
                }
            ),
            2 to listOf(
                RoundCornerEntity().apply {
                    // Two side by side at 8 dp: the left pair of corners goes on the first picture
                    // and the right pair on the second.
                    leftTopCorner = dp2px(8f).toFloat()
                    leftBottomCorner = dp2px(8f).toFloat()
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = dp2px(8f).toFloat()
                    rightBottomCorner = dp2px(8f).toFloat()
                }
            ),
            3 to listOf(
                RoundCornerEntity().apply {
                    // Three in one row at 5 dp; the middle entry stays square.
                    leftTopCorner = dp2px(5f).toFloat()
                    leftBottomCorner = dp2px(5f).toFloat()
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = dp2px(5f).toFloat()
                    rightBottomCorner = dp2px(5f).toFloat()
                }
            ),
            4 to listOf(
                RoundCornerEntity().apply {
                    // Four pictures here form a row of three over a single picture, not a 2×2
                    // grid. Index 0 takes top-left and index 1 stays square.
                    leftTopCorner = dp2px(5f).toFloat()
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    // Index 2 ends the top row with no cell beneath it, so both right corners are
                    // rounded.
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = dp2px(5f).toFloat()
                    rightBottomCorner = dp2px(5f).toFloat()
                },
                RoundCornerEntity().apply {
                    // Index 3 is alone in the second row, below index 0, so only its two bottom
                    // corners are rounded.
                    leftTopCorner = 0f
                    leftBottomCorner = dp2px(5f).toFloat()
                    rightTopCorner = 0f
                    rightBottomCorner = dp2px(5f).toFloat()
                }
            ),
            5 to listOf(
                RoundCornerEntity().apply {
                    // Five pictures are rows of three and two, with the same corner pattern as
                    // five in templateImagesMap but 5 dp radii.
                    leftTopCorner = dp2px(5f).toFloat()
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = dp2px(5f).toFloat()
                    rightBottomCorner = dp2px(5f).toFloat()
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = dp2px(5f).toFloat()
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = dp2px(5f).toFloat()
                }
            ),
            6 to listOf(
                RoundCornerEntity().apply {
                    // Six pictures are two full rows of three; only indices 0, 2, 3 and 5 carry a
                    // radius.
                    leftTopCorner = dp2px(5f).toFloat()
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = dp2px(5f).toFloat()
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = dp2px(5f).toFloat()
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = dp2px(5f).toFloat()
                }
            ),
            7 to listOf(
                RoundCornerEntity().apply {
                    // Seven pictures are rows of three, three and one. Index 5 takes the
                    // bottom-right of the middle row, and index 6, alone below, rounds both bottom
                    // corners.
                    leftTopCorner = dp2px(5f).toFloat()
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = dp2px(5f).toFloat()
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = dp2px(5f).toFloat()
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = dp2px(5f).toFloat()
                    rightTopCorner = 0f
                    rightBottomCorner = dp2px(5f).toFloat()
                }
            ),
            8 to listOf(
                RoundCornerEntity().apply {
                    // Eight pictures are rows of three, three and two. Index 5 rounds bottom-right
                    // above the gap, and indices 6 and 7 close the short last row.
                    leftTopCorner = dp2px(5f).toFloat()
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = dp2px(5f).toFloat()
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = dp2px(5f).toFloat()
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = dp2px(5f).toFloat()
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = dp2px(5f).toFloat()
                }
            ),
            9 to listOf(
                RoundCornerEntity().apply {
                    // Nine pictures form a full 3×3 grid with radii only on the four outer
                    // corners, at indices 0, 2, 6 and 8.
                    leftTopCorner = dp2px(5f).toFloat()
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = dp2px(5f).toFloat()
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = dp2px(5f).toFloat()
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = 0f
                },
                RoundCornerEntity().apply {
                    leftTopCorner = 0f
                    leftBottomCorner = 0f
                    rightTopCorner = 0f
                    rightBottomCorner = dp2px(5f).toFloat()
                }
            )
        )
    }
}
