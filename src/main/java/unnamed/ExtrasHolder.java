package unnamed;

import android.os.Bundle;

import java.util.Set;

@Deprecated
/*package*/ class ExtrasHolder {
	
	
	
	/**
	 * Abstract contract: a subclass must supply the name, description, choices, tags, enabled flag
	 * and extras.
	 */
	public static abstract class Extras {
		
		protected abstract String getName();
		
		protected abstract CharSequence getDescription();
		
		protected abstract CharSequence[] getChoices();
		
		protected abstract Set<String> getTags();
		
		protected abstract boolean isEnabled();
		
		protected abstract Bundle getExtras();
		
		public interface Marker {}
		
		
	}
	
}
