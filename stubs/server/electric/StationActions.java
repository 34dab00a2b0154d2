/* Stand-in backend: the station actions (see ElectricServer). */
package electric;

class StationActions {

    static void register(ElectricServer s) {
    }
}
