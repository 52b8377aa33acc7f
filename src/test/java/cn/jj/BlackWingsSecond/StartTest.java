/*
 * Checks that launching the game registers the activity with the PayCenter singleton and shows the
 * Cocos2d-x GL view as the content's first child, which Cocos2dxActivity.onCreate sets from
 * onCreateView.
 */
package cn.jj.BlackWingsSecond;

import static org.junit.Assert.*;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsTheGame() {
        BlackWingsSecond game = Robolectric.buildActivity(BlackWingsSecond.class).setup().get();
        assertSame(game, PayCenter.instance().getBwActivity());
        android.view.ViewGroup content = game.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
    }
}
