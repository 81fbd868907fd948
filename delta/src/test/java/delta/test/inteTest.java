package delta.test;

import delta.prod.Intervention;

import javax.naming.InitialContext;

import junit.framework.TestCase;

/**
 * Test unitaire sur la classe Intervention
 *
 */
public class inteTest 
	extends TestCase
{
	/**
	 * Constructeur Appel le constructeur de la classe mere
	 * @param name le nom du test
	 */
	public inteTest(String name)
	{
		super(name);
	}

	/**
	 * @see junit.framework.TestCase#setUp()
	 */
	@Override
	protected void setUp() 
		throws Exception
	{
		super.setUp();
	}

	/**
	 * @see junit.framework.TestCase#tearDown()
	 */
	@Override
	protected void tearDown() 
		throws Exception
	{
		super.tearDown();
	}

	public void testRefFormater()
	{
		// Shows '-', '@', '&' and '~' becoming '_', accented letters losing their accents, and the
		// apostrophe becoming a space.
		assertEquals(
			"1_2_3_4_5_e_e e",
			Intervention.refFormater("1-2_3@4&5~\u00e9_\u00e8'\u00ea"));
	}

	public void testContext() 
		throws Exception
	{
		// Nothing is asserted; the test fails only if a naming call throws, so its result depends
		// on the environment's JNDI setup.
		InitialContext ctx = new InitialContext();
		System.out.println(ctx.getNameInNamespace());
		System.out.println(ctx.getEnvironment().toString());
		System.out.println(ctx.toString());
	}
		
}
