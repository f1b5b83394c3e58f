package org.zentarix.ebook;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuidePageTest {

	@Test
	public void firstRunShowsThreeGuidePages() {
		GuidePage_ page = Robolectric.buildActivity(GuidePage_.class).setup().get();
		assertEquals(3, page.mGuidepage.getAdapter().getCount());
	}
}
