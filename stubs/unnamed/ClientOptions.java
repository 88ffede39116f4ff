// Stand-in for the API options type ClientBuilderImpl casts to.
package unnamed;

final class ClientOptions {
    static void verify() {
    }
}
