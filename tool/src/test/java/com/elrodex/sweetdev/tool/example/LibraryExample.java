package com.elrodex.sweetdev.tool.example;

import com.elrodex.sweetdev.tool.convert2html.tag.ViewSourceTag;
import com.elrodex.sweetdev.tool.convert2html.util.Util;

import java.io.File;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * Example of the parts no program runs: the ViewSourceTag writing its link for a page, in a mock
 * JSP container, and Util listing the .java files under the folder given as argument.
 */
public class LibraryExample {

	public static void main(String[] _args) throws Exception {
		MockServletContext context = new MockServletContext();
		MockHttpServletRequest request = new MockHttpServletRequest(context, "GET", "/demo/jsp/index.jsp");
		request.setServletPath("/jsp/index.jsp");
		MockPageContext pageContext = new MockPageContext(context, request, new MockHttpServletResponse());

		ViewSourceTag tag = new ViewSourceTag();
		tag.setPageContext(pageContext);
		tag.doEndTag();
		System.out.println("ViewSourceTag for " + request.getServletPath() + ":");
		System.out.println(pageContext.getContentAsString());

		File[] files = Util.retrieveAllFilesInDirectory(_args[0]);
		System.out.println(files.length + " .java files under " + _args[0] + ":");
		for (int i = 0; i < files.length; i++) {
			System.out.println(files[i].getPath());
		}
	}
}
