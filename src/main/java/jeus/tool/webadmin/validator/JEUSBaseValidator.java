package jeus.tool.webadmin.validator;

import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.form.validator.BaseValidator;

/**
 * Base of the console's validators.
 */
public abstract class JEUSBaseValidator extends BaseValidator {
	/**
	 * The message of a failed validation, formatted with the arguments. A message starting with %
	 * names a message of the form's page, which falls back to the application messages
	 * (WEB-INF/app.properties); with no message, the key names one of Tapestry's validation
	 * messages.
	 */
	protected String buildMessage(ValidationMessages messages, String message, String key, Object[] args) {
		// All lookup and fallback is left to the ValidationMessages, so every subclass gets the
		// same % and key rules.
		return messages.formatValidationMessage(message, key, args);
	}
}
