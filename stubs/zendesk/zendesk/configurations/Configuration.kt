// Stand-in for the Zendesk SDK (not served by any registry): only the members this project calls.
package zendesk.configurations

/**
 * A configuration handed to the messaging screen.
 */
interface Configuration
