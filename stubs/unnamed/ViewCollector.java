// Stand-in for the chips column breaker factory.
package unnamed;

class ViewCollector {
}
