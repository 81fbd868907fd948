/*
 * Runs ViewSourceTag in a mock page and checks the link it writes for the page's servlet path.
 */
package com.elrodex.sweetdev.tool.convert2html.tag;

import static org.junit.Assert.assertEquals;

import javax.servlet.jsp.tagext.Tag;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;

public class ViewSourceTagTest {

	@Test
	public void writesTheViewSourceLinkOfThePage() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setServletPath("/jsp/list.jsp");
		MockPageContext pageContext = new MockPageContext(null, request);
		ViewSourceTag tag = new ViewSourceTag();
		tag.setPageContext(pageContext);
		// doEndTag returns EVAL_PAGE, so the rest of the page is still processed. The link goes to
		// "viewSource?page=" plus the servlet path and opens with target "_blank".
		assertEquals(Tag.EVAL_PAGE, tag.doEndTag());
		assertEquals("<div class=\"viewSourceDiv\"><a href=\"viewSource?page=/jsp/list.jsp\" target=\"_blank\">View Source</a></div>",
			pageContext.getContentAsString());
	}
}
