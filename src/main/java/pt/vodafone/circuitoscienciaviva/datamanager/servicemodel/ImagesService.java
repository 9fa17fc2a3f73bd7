/*
 * Reads and writes image records through an image persistence object built from the singleton's
 * context. An image belongs to a route, circuit, event, step, partner or center through a nonzero
 * id. saveImage decides between create and update for each such owner by scanning that owner's
 * stored images for one with the same image URL and external URL. The list, send and delete
 * methods pass straight through to persistence. The existence checks are public, and saveImage
 * also calls them.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.servicemodel;

import android.util.Log;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.ImagesPersistence;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;

public class ImagesService {

    /**
     * Built once in the constructor; every query and write in this class goes through this object.
     */
    private ImagesPersistence mImagesPersistence;

    public ImagesService() {
        mImagesPersistence = new ImagesPersistence(Singleton.getInstance().getContext());
    }

    public List<Images> getAllImages() {
        return mImagesPersistence.getAllImages();
    }

    public List<Images> getAllRouteImages(int idRoute) {
        return mImagesPersistence.getAllRouteImages(idRoute);
    }

    public List<Images> getAllCircuitImages(int idCircuit) {
        return mImagesPersistence.getAllCircuitImages(idCircuit);
    }

    public List<Images> getAllEventImages(int idEvent) {
        return mImagesPersistence.getAllEventImages(idEvent);
    }

    public List<Images> getAllStepImages(int idStep) {
        return mImagesPersistence.getAllStepImages(idStep);
    }

    public List<Images> getAllPartnerImages(int idPartner) {
        return mImagesPersistence.getAllPartnerImages(idPartner);
    }

    public List<Images> getAllCenterImages(int idCenter) {
        return mImagesPersistence.getAllCenterImages(idCenter);
    }

    public List<Images> getImagesToSend() {
        return mImagesPersistence.selectImagesToSend();
    }

    public int getNextId() {
        return mImagesPersistence.getNextId();
    }

    /**
     * Upserts one image. Null URL and path fields are first replaced by empty strings, because the
     * existence checks skip stored rows whose URLs are null, and a row saved with nulls could
     * never be matched again. Each owner block runs on its own. An image with routeId 3 and stepId
     * 7 is checked against route 3's images and against step 7's images, and it may be created or
     * updated twice, once per nonzero id. An image whose ids are all zero is never written.
     */
    public void saveImage(Images imagesObj) {

        if (imagesObj.getImageUrl() == null) {
            imagesObj.setImageUrl("");
        }

        if (imagesObj.getExternalUrl() == null) {
            imagesObj.setExternalUrl("");
        }

        if (imagesObj.getPathImage() == null) {
            imagesObj.setPathImage("");
        }

        // Route
        if ((imagesObj.getRouteId() != 0) && (!routeImageExistsInDataBase(imagesObj))) {
            // Reached only when the route id is nonzero and no stored image of that route has the
            // same image URL and external URL.
            mImagesPersistence.createImage(imagesObj);
        } else if (imagesObj.getRouteId() != 0) {
            // The else branch repeats the nonzero test, so an image with no route skips both calls
            // here.
            mImagesPersistence.updateImage(imagesObj);
        }

        //Circuit
        if ((imagesObj.getCircuitId() != 0) && (!circuitImageExistsInDataBase(imagesObj))) {
            mImagesPersistence.createImage(imagesObj);
        } else if (imagesObj.getCircuitId() != 0) {
            mImagesPersistence.updateImage(imagesObj);
        }

        // Event
        if ((imagesObj.getEventId() != 0) && (!eventImageExistsInDataBase(imagesObj))) {
            mImagesPersistence.createImage(imagesObj);
        } else if (imagesObj.getEventId() != 0) {
            mImagesPersistence.updateImage(imagesObj);
        }

        // Step
        if ((imagesObj.getStepId() != 0) && (!stepImageExistsInDataBase(imagesObj))) {
            mImagesPersistence.createImage(imagesObj);
        } else if (imagesObj.getStepId() != 0) {
            mImagesPersistence.updateImage(imagesObj);
        }

        // Partner
        if ((imagesObj.getPartnerId() != 0) && (!partnerImageExistsInDataBase(imagesObj))) {
            mImagesPersistence.createImage(imagesObj);

            // Only partner and center writes are logged, under the ImagesLog tag together with the
            // local path.
            Log.d("ImagesLog", "create image partner");
            Log.d("ImagesLog", " \nsrc:" + imagesObj.getPathImage());

        } else if (imagesObj.getPartnerId() != 0) {
            mImagesPersistence.updateImage(imagesObj);

            Log.d("ImagesLog", "update image partner");
            Log.d("ImagesLog", " \nsrc:" + imagesObj.getPathImage());

        }

        // Centro
        if ((imagesObj.getCenterId() != 0) && (!centerImageExistsInDataBase(imagesObj))) {
            mImagesPersistence.createImage(imagesObj);

            Log.d("ImagesLog", "create image center");
            Log.d("ImagesLog", " \nsrc:" + imagesObj.getPathImage());

        } else if (imagesObj.getCenterId() != 0) {
            mImagesPersistence.updateImage(imagesObj);

            Log.d("ImagesLog", "update image center");
            Log.d("ImagesLog", " \nsrc:" + imagesObj.getPathImage());

        }
    }

    /**
     * Saves in list order through saveImage, so each element gets the same null-to-empty
     * normalization and per-owner upsert; a null list throws on iteration.
     */
    public void saveImages(List<Images> imagesList) {
        for (Images image : imagesList) {
            saveImage(image);
        }
    }

    public void deleteImage(Images image) {
        mImagesPersistence.deleteImage(image);
    }

    /**
     * Calls deleteImage for each element in list order.
     */
    public void deleteImages(List<Images> imagesList) {
        for (Images image : imagesList) {
            deleteImage(image);
        }
    }

    public void deleteImagesSent() {
        mImagesPersistence.deleteImagesSent();
    }

    /**
     * Loads every stored image of this route and returns true at the first one whose image URL and
     * external URL both equal the given image's. Stored rows with either URL null are skipped.
     * Matching uses String.equals, so "a.jpg" and "A.jpg" count as different images.
     */
    public boolean routeImageExistsInDataBase(Images image) {
        List<Images> localData = mImagesPersistence.getAllRouteImages(image.getRouteId());

        for (Images obj : localData) {
            if ((obj.getImageUrl() != null) && (obj.getExternalUrl() != null)) {
                if (obj.getImageUrl().equals(image.getImageUrl()) && obj.getExternalUrl().equals(image.getExternalUrl())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same URL-pair match as the route check, but over the stored images of the image's circuit
     * id.
     */
    public boolean circuitImageExistsInDataBase(Images image) {
        List<Images> localData = mImagesPersistence.getAllCircuitImages(image.getCircuitId());

        for (Images obj : localData) {
            if ((obj.getImageUrl() != null) && (obj.getExternalUrl() != null)) {
                if (obj.getImageUrl().equals(image.getImageUrl()) && obj.getExternalUrl().equals(image.getExternalUrl())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same URL-pair match, over the stored images of the image's event id.
     */
    public boolean eventImageExistsInDataBase(Images image) {
        List<Images> localData = mImagesPersistence.getAllEventImages(image.getEventId());

        for (Images obj : localData) {
            if ((obj.getImageUrl() != null) && (obj.getExternalUrl() != null)) {
                if (obj.getImageUrl().equals(image.getImageUrl()) && obj.getExternalUrl().equals(image.getExternalUrl())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Unlike the other checks, a step image must also match the stored local path. The same two
     * URLs with a different path count as a new image and lead saveImage to create a second row.
     */
    public boolean stepImageExistsInDataBase(Images image) {
        List<Images> localData = mImagesPersistence.getAllStepImages(image.getStepId());

        for (Images obj : localData) {
            if ((obj.getImageUrl() != null) && (obj.getExternalUrl() != null) && (obj.getExternalUrl() != null)) {
                if (obj.getImageUrl().equals(image.getImageUrl()) && obj.getExternalUrl().equals(image.getExternalUrl()) && obj.getPathImage().equals(image.getPathImage())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Stored partner rows are also skipped when their path is null, although the path itself is
     * not compared.
     */
    public boolean partnerImageExistsInDataBase(Images image) {
        List<Images> localData = mImagesPersistence.getAllPartnerImages(image.getPartnerId());

        for (Images obj : localData) {
            if ((obj.getImageUrl() != null) && (obj.getExternalUrl() != null) && (obj.getPathImage() != null)) {
                if (obj.getImageUrl().equals(image.getImageUrl()) && obj.getExternalUrl().equals(image.getExternalUrl())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same rule as the partner check: rows with a null path are skipped, and only the two URLs are
     * compared.
     */
    public boolean centerImageExistsInDataBase(Images image) {
        List<Images> localData = mImagesPersistence.getAllCenterImages(image.getCenterId());

        for (Images obj : localData) {
            if ((obj.getImageUrl() != null) && (obj.getExternalUrl() != null) && (obj.getPathImage() != null)) {
                if (obj.getImageUrl().equals(image.getImageUrl()) && obj.getExternalUrl().equals(image.getExternalUrl())) {
                    return true;
                }
            }
        }

        return false;
    }

}
