// Stand-in for the chips default row strategy: one strategy for every type.
package unnamed;

class DefaultRowStrategy implements recordingRingtone {
    @Override
    public recordingRingtone select(int type) {
        return this;
    }
}
