package com.cyvenor.tv.lib.baseview.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.util.DisplayUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ElementLayoutTest {

    private UnionElementView host;

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        host = new UnionElementView(RuntimeEnvironment.getApplication());
    }

    private void measure(int width, int height) {
        host.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    @Test
    public void anElementIsSizedAndPlacedByItsSpec() {
        // A 100x40 tag in the top-right corner, 10 from the right and 5 from the top.
        TextElement2 tag = new TextElement2();
        tag.setLayoutParams(new ElementSpec.ElementSpecBuilder().withMarginLeft(100).withMarginTop(40)
                .withMarginRight(3).withPaddingLeft(10).withPaddingTop(5).build());
        // Full width less a left margin of 20 and a right margin of 30, at the bottom, 8 above it.
        TextElement2 bar = new TextElement2();
        bar.setLayoutParams(new ElementSpec.ElementSpecBuilder().withMarginLeft(-1).withMarginTop(12)
                .withMarginRight(4).withMarginBottom(20).withPaddingLeft(30).withPaddingRight(8).build());
        host.addElement(tag);
        host.addElement(bar);
        measure(300, 200);

        Rect rect = new Rect();
        DisplayUtils.computeElementBounds(tag, host, rect);
        assertEquals(new Rect(190, 5, 290, 45), rect);
        DisplayUtils.computeElementBounds(bar, host, rect);
        assertEquals(new Rect(20, 180, 270, 192), rect);

        // A host that grows gives the filling element its new width at the next measure.
        measure(400, 200);
        assertEquals(350, bar.getWidth());
    }

    @Test
    public void aWrappedTextElementTakesItsTextWidthWithinTheHost() {
        TextElement2 text = new TextElement2();
        text.setTextSize(30);
        text.setLayoutParams(new ElementSpec.ElementSpecBuilder().withMarginLeft(-2).withMarginTop(-2).build());
        host.addElement(text);
        measure(2000, 200);
        text.setText("abc");
        assertEquals((int) text.getPaint().measureText("abc"), text.getWidth());

        // A text longer than the host is cut to the host's width.
        host.setLayoutParams(new ViewGroup.LayoutParams(10, 200));
        text.setText("a title longer than the card");
        assertEquals(10, text.getWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMultiLineTextRewrapsWhenItsHostWidens() {
        MultiLineTextElement text = new MultiLineTextElement();
        text.setTextSize(30);
        text.setLayoutParams(new ElementSpec.ElementSpecBuilder().withMarginLeft(-1).withMarginTop(-2).build());
        host.addElement(text);
        text.setText("one two three four five six");
        measure(200, 400);
        assertTrue(text.getLineCount() > 1);

        // On a wide host the same text fits on one line.
        measure(2000, 400);
        assertEquals(1, text.getLineCount());
    }
}
