// Stand-in for androidx.renderscript.Element: hands on to the platform's android.renderscript.Element.
package androidx.renderscript;

public class Element {
    final android.renderscript.Element mElement;

    private Element(android.renderscript.Element element) {
        mElement = element;
    }

    /** Four unsigned bytes per cell (RGBA_8888). */
    public static Element U8_4(RenderScript rs) {
        return new Element(android.renderscript.Element.U8_4(rs.mRs));
    }
}
