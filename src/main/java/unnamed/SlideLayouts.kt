package unnamed

/*
 * The geometry LayoutCalculator works out for each kind of PPT slide, in EMU (914400 to the inch).
 */

/** Timeline: equal steps across the slide, a line of dots and a label row under them. */
class TimelineLayout(
    @JvmField val count: Int, @JvmField val stepWidth: Long, @JvmField val textWidth: Long, @JvmField val lineY: Long,
    @JvmField val dotY: Long, @JvmField val dotSize: Long, @JvmField val labelTop: Long, @JvmField val labelHeight: Long
)

/** A row of equal boxes (cards, process steps) and the room inside each. */
class BoxLayout(
    @JvmField val count: Int, @JvmField val boxWidth: Long, @JvmField val height: Long,
    @JvmField val innerWidth: Long, @JvmField val innerHeight: Long
)

/** Two columns compared: their height and the height left under the column headers. */
class CompareLayout(@JvmField val height: Long, @JvmField val bodyHeight: Long)

/** Panels in a row (charts, metrics) and the item area under them. */
class GridLayout(
    @JvmField val count: Int, @JvmField val panelWidth: Long, @JvmField val panelHeight: Long,
    @JvmField val panelTop: Long, @JvmField val itemTop: Long, @JvmField val itemHeight: Long
)

/** One box of an org chart. */
class OrgNode(@JvmField val id: Int, @JvmField val x: Long, @JvmField val y: Long, @JvmField val width: Long, @JvmField val height: Long)

/** An org chart: the root, a box per group, the member boxes of each group, where the connectors run and the bottom. */
class OrgChartLayout(
    @JvmField val root: OrgNode, @JvmField val groups: List<OrgNode>, @JvmField val items: List<List<OrgNode>>,
    @JvmField val connectorY: Long, @JvmField val bottom: Long
)

/** Cards with a picture on top. */
class PhotoCardsLayout(@JvmField val cards: BoxLayout, @JvmField val imageHeight: Long)

/** A pyramid of equal levels. */
class PyramidLayout(@JvmField val totalHeight: Long, @JvmField val levelHeight: Long, @JvmField val levels: Int)

/** Four quadrants: the height of a cell and of the text inside it. */
class QuadrantLayout(@JvmField val cellHeight: Long, @JvmField val bodyHeight: Long)

/** Labels in a left column beside their text: where the text column starts, its top, width and height. */
class LabelColumnLayout(@JvmField val bodyX: Long, @JvmField val top: Long, @JvmField val bodyWidth: Long, @JvmField val height: Long)

/** A figure split from its label ("+12% 增长" gives value "+12%", label "增长"). */
class TextPair(@JvmField val value: String, @JvmField val label: String)
