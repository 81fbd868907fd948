<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/sweetdev-tool.tld" prefix="tool" %>
<html>
  <body>
    <!-- the link to this page's source -->
    <tool:viewSource/>
    <p class="intro">Hello</p>
  </body>
</html>
