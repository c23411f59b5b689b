package app.log;

public class ValidatorUtil {
	
	public static boolean check(String date){
		try {

			// Any exception from the validator counts as invalid input.
			return lib.validation.core.Validator.isValid(date);

		} catch (Exception e) {
			return   false ;
		}
	}

}
