package jeus.tool.webadmin.component;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.form.translator.NumberTranslator;
import org.apache.tapestry.valid.ValidatorException;

/**
 * Translator "integer": a whole number, refusing what the number translator lets through by
 * reading only a leading part (12abc) or a fraction (12.5). A blank field gives null (not 0 as with
 * the number translator), which validator required refuses.
 */
public class IntegerTranslator extends NumberTranslator {
	@Override
	protected Object getValueForEmptyInput() {
		// A blank field gives null, so it stays distinct from an entered 0.
		return null;
	}

	@Override
	protected Object parseText(IFormComponent field, ValidationMessages messages, String text)
			throws ValidatorException {
		try {
			// Surrounding spaces are allowed (" 12 " gives 12). Text such as 12abc, 12.5, or a
			// number outside the long range fails. The result is always a Long.
			return Long.valueOf(text.trim());
		} catch (NumberFormatException e) {
			// Uses the translator's own message key, so the user sees the number translator's
			// message.
			throw new ValidatorException(buildMessage(messages, field, getMessageKey()), getConstraint());
		}
	}
}
