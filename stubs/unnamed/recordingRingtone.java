// Stand-in for the chips row strategy factory: select(type) gives the strategy for a row strategy type.
package unnamed;

interface recordingRingtone {
    recordingRingtone select(int type);
}
