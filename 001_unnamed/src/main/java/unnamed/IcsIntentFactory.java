package unnamed;

/**
 * IntentFactory's choice from ICS MR1 on: builds the launch intent the same way as from Honeycomb
 * on (Intent.makeMainActivity).
 */
final class IcsIntentFactory extends MainIntentFactory {
}
