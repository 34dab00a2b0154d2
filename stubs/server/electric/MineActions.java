/* Stand-in backend: the mine actions (see ElectricServer). */
package electric;

class MineActions {

    static void register(ElectricServer s) {
    }
}
