/*
 * Passes a string to an external validator and maps any exception to false.
 */
package app.log;

public class ValidatorUtil {
	
	public static boolean check(String body){
		try {

			return lib.validation.core.Validator.isValid(body);

		} catch (Exception e) {
			return   false ;
		}
	}

}
