/*
 * Concrete subclass so Jackson's TypeReference captures String as its type, which makes
 * ResponseCallback pass the body through as a raw string.
 */
package app.net;

import com.fasterxml.jackson.core.type.TypeReference;

public class StringTypeReference extends TypeReference<String> {
}
